/*
 * Forwards each written string to a text sink as its current message and advances the sink's
 * progress by one, out of the total given at construction.
 */
package unnamed;

public abstract class ProgressWriter implements Output {

    public TextSink sink;
    protected int count = 0;
    protected boolean finished = false;

    public ProgressWriter(TextSink sink, int total) {
        this.sink = sink;
        this.sink.setTotal(total);
    }

    //write a string to the progress meter
    public void write(String s) {
        count++;
        sink.setMessage(s);
        sink.setProgress(count);
    }

}
