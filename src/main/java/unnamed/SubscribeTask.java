/*
 * Background task that posts the stored credentials and device details as a form to the channel
 * list URL, reads and decodes the reply, decrypts it and hands it to ChannelManager. If the reply
 * is accepted, it shows the main screen, copies any new username or password from the reply into
 * SettingsStore, and alerts about a client update, refreshed credentials or both. Each failure
 * type ends in an alert over the root list, and cancel returns to the main screen.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.util.Timer;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.lcdui.Displayable;

/**
 * Sends the login credentials to the server and passes the
 * decrypted response to the channel manager.
 * 
*/
public class SubscribeTask extends ProgressWriter {
	private String url = null;
	private String requestBody = null;
	/**
	 * Timer and RetryTask are created only when an update and a credential refresh happen
	 * together; the task fires once after retryDelay milliseconds.
	 */
	private RetryTask retryTask;
	private long retryDelay = 3000;
	private Timer timer;
	/**
	 * requestBody is sent as the ua field of the post, not as the whole body.
	 */
	public SubscribeTask(TextSink text, String requestBody) {
		super(text, 5);
		this.requestBody = requestBody;
	}

	public void run() {
		HttpConnection post = null;
		OutputStream os = null;
		DataInputStream dis = null;
		byte[] response=null;
		int responseCode=0;
		try{
			// update progress
			write(Strings.LOADING);
			this.url = ChannelManager.getInstance().getListUrl();
			byte[] packet = buildPostBody().getBytes();
			post = (HttpConnection)Connector.open(url, Connector.READ_WRITE);
			// set up the request properties
			post.setRequestMethod(HttpConnection.POST);
			post.setRequestProperty("Connection", "close");
			post.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");    
			post.setRequestProperty("Content-Length", Integer.toString(packet.length));
			// write packet and send request
			os = post.openOutputStream();
			os.write(packet);
			dis = post.openDataInputStream();
			write(Strings.READING);
			// A cancel before this point skips reading and every screen change; later stages do
			// not check finished again.
			if(!finished){
				// getLength gives -1 when the server sends no length, and readResponse then reads
				// to the end of the stream.
				response = readResponse(dis, post.getLength());
				
				write(Strings.READING);				
				byte[] message = decrypt(response);
							
				// parse channels
				write(Strings.READING);			
				boolean accepted = ChannelManager.getInstance().parseResponse(message);
				// clear data from memory
				ChannelManager.getInstance().reset();

				write(Strings.PROCESSING);
				// Only an accepted reply leads to the main screen and the credential checks;
				// otherwise the rejected alert is shown.
				if(accepted){
					// display the main screen before showing a message dialog
					PlayerController.channelUpdateAvailable = false;
					// channelUpdateAvailable is already false here, so showMainScreen shows no
					// update alert.
					PlayerController.showMainScreen();

					boolean subscriptionRefreshed = false;
					boolean updateRequired = false;

					// A blank password from the reply is ignored; a differing one is saved and the
					// settings screen rebuilt to show it, and the username follows the same rule.
					if(!ChannelManager.getInstance().getPassword().trim().equals("")
									&& !ChannelManager.getInstance().getPassword().trim().equals(SettingsStore.getInstance().getPassword())){
						SettingsStore.getInstance().setPassword(ChannelManager.getInstance().getPassword());
						SettingsStore.getInstance().save();
						PlayerController.resetSettingsScreen();
						subscriptionRefreshed = true;
					}

					if(!ChannelManager.getInstance().getUsername().trim().equals("")
									&& !ChannelManager.getInstance().getUsername().trim().equals(SettingsStore.getInstance().getUsername())){
						SettingsStore.getInstance().setUsername(ChannelManager.getInstance().getUsername());
						SettingsStore.getInstance().save();
						PlayerController.resetSettingsScreen();
						subscriptionRefreshed = true;
					}

					// check if client update required too
					if(ChannelManager.getInstance().isUpdateAvailable()){ updateRequired = true; }

					// Both at once shows the update alert, schedules the RetryTask, then shows the
					// subscription alert, which replaces the update alert as the current screen.
					if(updateRequired && subscriptionRefreshed){
						PlayerController.showAlert(Strings.UPDATE_TITLE, Strings.UPDATE_TEXT, ChannelManager.getInstance().getRootList());
		                
		               // drop any previous timer before scheduling a new one
		               if(timer !=null){
		                   timer = null;
		                   retryTask = null;
		               }
		                timer = new Timer();
		                retryTask = new RetryTask(this);
		                timer.schedule(retryTask, retryDelay);		                
		               PlayerController.showAlert(Strings.SUBSCRIPTION_TITLE, Strings.SUBSCRIPTION_TEXT, ChannelManager.getInstance().getRootList());
					}else if(updateRequired){
						// update required to use these credentials
						PlayerController.showAlert(Strings.UPDATE_TITLE, Strings.UPDATE_TEXT, ChannelManager.getInstance().getRootList());
					}else if(subscriptionRefreshed){
						// credentials refreshed
						PlayerController.showAlert(Strings.SUBSCRIPTION_TITLE,Strings.SUBSCRIPTION_TEXT,ChannelManager.getInstance().getRootList());
					}

				}else {
					PlayerController.showAlert(Strings.ERROR_TITLE, Strings.REJECTED,
						(Displayable)ChannelManager.getInstance().getRootList());
				}
			}
		}catch (IOException e) {
			e.printStackTrace();
			// No connection alert after cancel, but requestRefresh is still called on every
			// IOException.
			if(!finished){
				PlayerController.showAlert(Strings.ERROR_TITLE, Strings.CONNECTION_ERROR,
						(Displayable)ChannelManager.getInstance().getRootList());
			}
			ChannelManager.getInstance().requestRefresh();
		}catch (SecurityException e){
			e.printStackTrace();
			// Thrown when the platform denies the connection; this alert shows even after cancel.
			PlayerController.showAlert(Strings.ERROR_TITLE, Strings.SECURITY_ERROR,
					(Displayable)ChannelManager.getInstance().getRootList());
		}catch(ResponseException e){
			e.printStackTrace();
			PlayerController.showAlert(Strings.ERROR_TITLE, Strings.ERROR_TEXT,
					(Displayable)ChannelManager.getInstance().getRootList());
		}catch(DataException e){
			e.printStackTrace();
			PlayerController.showAlert(Strings.ERROR_TITLE, Strings.ERROR_TEXT,
					(Displayable)ChannelManager.getInstance().getRootList());
		}catch(ProtocolException e){
			e.printStackTrace();
			PlayerController.showAlert(Strings.ERROR_TITLE, Strings.ERROR_TEXT,
					(Displayable)ChannelManager.getInstance().getRootList());
		}catch(Exception e){
			e.printStackTrace();
		}finally{
			try{
				if(os != null){ os.close(); }
				if(post != null){ post.close(); }
				if(dis != null){ dis.close(); }
			}catch(Exception ex){}
		}
		// GC
		post = null;
		os = null;
		dis = null;
		response = null;
	}

	/**
	 * Sets finished for run to see and goes back through showMainScreen, which may again pick the
	 * terms, demo or update screen.
	 */
	public void cancel(){
		finished = true;
		PlayerController.showMainScreen();
	}

	/**
	 * Fields u, p, s, v, ua, encryption and i are joined with &, the values of u, p, s and ua URL
	 * encoded; encryption is fixed to aes and v to a constant string.
	 */
	private String buildPostBody() throws UnsupportedEncodingException {
		StringBuffer body = new StringBuffer();
		body.append("u");
		body.append("=");
		body.append(UrlUtil.encode(SettingsStore.getInstance().getUsername()));
		body.append("&");
		body.append("p");
		body.append("=");
		body.append(UrlUtil.encode(SettingsStore.getInstance().getPassword()));
		body.append("&");
		body.append("s");
		body.append("=");
		body.append(UrlUtil.encode(SettingsStore.getInstance().getSecurityId()));
		body.append("&");
		body.append("v");
		body.append("=");
		body.append("AMX-2.4.1-240x320");
		body.append("&");
		body.append("ua");
		body.append("=");
		body.append(UrlUtil.encode(requestBody));
		body.append("&");
		body.append("encryption");
		body.append("=");
		body.append("aes");
		body.append("&");
		body.append("i");
		body.append("=");
		body.append(getImei());
		return body.toString();
	}

	private byte[] readResponse(DataInputStream dis, long length) throws IOException, ResponseException {
		byte[] raw = null;
		// A known length is read in chunks of at most 1024 bytes, e.g. 2500 bytes as 1024, 1024
		// and 452, and an early end of stream throws EOFException; an unknown length is read byte
		// by byte to the end.
		if(length != -1){
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			byte[] chunk = new byte[1024];
			long remaining = length;
			while(remaining > 0){
				int n = dis.read(chunk, 0, (int)Math.min(chunk.length, remaining));
				if(n == -1){
					throw new EOFException();
				}
				bos.write(chunk, 0, n);
				remaining -= n;
			}
			raw = bos.toByteArray();
			bos.close();
			bos = null;
		}else{
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			int i;
			while((i = dis.read()) != -1){
				bos.write(i);
			}
			bos.flush();
			raw = bos.toByteArray();
			bos.close();
			bos = null;
		}
		// The raw bytes go through Decoder.decode, so decrypt receives the decoded form.
		return Decoder.decode(raw);
	}

	/**
	 * Decrypt the response.
	 */

	private byte[] decrypt(byte[] ciphertext) throws CipherException {
		// Failures surface as CipherException, which run's ProtocolException handler reports.
		return ChannelCipher.getInstance().decrypt(ciphertext);
	}

	private String getImei(){
		String imei = "";
		// Reads a device-specific system property and keeps only its digits; an absent property
		// gives an empty string.
		return digitsOnly(System.getProperty("com.sonyericsson.imei"));
	}

	/**
	 * Keeps the characters 0 to 9 in order, e.g. 35-12 34 gives 351234, and null gives an empty
	 * string.
	 */
	private String digitsOnly(String value){
		StringBuffer buffer = new StringBuffer();
		if(value != null){
			char[] chars = value.toCharArray();
			for(int i = 0; i < chars.length; i++){
				if(chars[i] >= '0' && chars[i] <= '9'){
					buffer.append(chars[i]);
				}
			}
		}
		return buffer.toString();
	}
}
