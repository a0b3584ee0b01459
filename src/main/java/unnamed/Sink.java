package unnamed;

/**
 * The target of a ChannelCodec's decoded output.
 */
public interface Sink {
}
