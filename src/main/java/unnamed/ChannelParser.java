/*
 * Converts a Channel to and from the byte record kept in the Channels store, and reads the
 * six-part dates of the server's reply. serialize writes the seven fields in a fixed order with
 * DataOutputStream, and parse reads them back in that same order, so the two must change together.
 * parseDate splits on hyphens and fills a Calendar field by field.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Calendar;
import java.util.Date;

/**
 * Turns channels into the records of the Channels store and back, and reads the dates of the
 * server's reply.
 */
public class ChannelParser {

    private ChannelParser() {
    }

    public static byte[] serialize(Channel channel) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        DataOutputStream dos = new DataOutputStream(bos);
        // writeUTF writes a two-byte length and then modified UTF-8, so a field over 65535 encoded
        // bytes throws UTFDataFormatException, and a null field throws NullPointerException.
        dos.writeUTF(channel.name);
        dos.writeUTF(channel.url);
        dos.writeUTF(channel.path);
        // The flag sits between path and number, and parse must read it at this same position.
        dos.writeBoolean(channel.isPlaylist);
        dos.writeUTF(channel.number);
        dos.writeUTF(channel.subtitle);
        dos.writeUTF(channel.tag);
        dos.close();
        return bos.toByteArray();
    }

    public static Channel parse(byte[] record) throws IOException {
        DataInputStream dis = new DataInputStream(new ByteArrayInputStream(record));
        // Java evaluates arguments left to right, so the reads follow the written order of name,
        // url, path, flag, number, subtitle and tag; a record cut short throws EOFException.
        Channel channel = new Channel(dis.readUTF(), dis.readUTF(), dis.readUTF(), dis.readBoolean(),
                dis.readUTF(), dis.readUTF(), dis.readUTF());
        dis.close();
        return channel;
    }

    /**
     * Reads a local date yyyy-mm-dd-hh-mm-ss.
     *
     * @return The date, or null if the text is not such a date.
     */
    public static Date parseDate(String text) {
        StringSplitter splitter = new StringSplitter(text, '-');
        // Exactly six hyphen-separated parts are required; 2030-12-31-23-59-58 splits into six.
        if (splitter.partCount() != 6) {
            return null;
        }
        try {
            Calendar calendar = Calendar.getInstance();
            calendar.set(Calendar.YEAR, Integer.parseInt(splitter.getPart(0)));
            // Calendar months count from 0, so a text month of 12 becomes 11, which is December.
            calendar.set(Calendar.MONTH, Integer.parseInt(splitter.getPart(1)) - 1);
            calendar.set(Calendar.DAY_OF_MONTH, Integer.parseInt(splitter.getPart(2)));
            calendar.set(Calendar.HOUR_OF_DAY, Integer.parseInt(splitter.getPart(3)));
            calendar.set(Calendar.MINUTE, Integer.parseInt(splitter.getPart(4)));
            calendar.set(Calendar.SECOND, Integer.parseInt(splitter.getPart(5)));
            // getInstance starts from the current time, so the milliseconds are cleared to make
            // equal texts give equal dates.
            calendar.set(Calendar.MILLISECOND, 0);
            return calendar.getTime();
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
