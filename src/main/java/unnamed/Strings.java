/*
 * Holds the midlet's user-visible texts as constants, along with two-byte parts of the channel
 * cipher's key and initialization vector. Each text is fetched by a numeric id when the class is
 * initialised. Every text is therefore read once, in declaration order, and stays fixed
 * afterwards. Reloading the strings later does not change values that have already been read,
 * because the fields are static and final.
 */
package unnamed;

/**
 * The midlet's texts, each read once by its id from the strings LocaleStrings loaded from
 * /lang.dat, which must have run before this class is first used; and the parts of the channel
 * cipher's key (parts 1 to 8) and initialization vector (parts 9 to 16).
 */
public class Strings {
    /**
     * The ids run from 1 to 46 with no gaps or repeats, one per constant, so a new text takes the
     * next id.
     */
    public static final String SELECT = LocaleStrings.getString(1);
    public static final String EXIT = LocaleStrings.getString(2);
    public static final String HELP = LocaleStrings.getString(3);
    public static final String CANCEL = LocaleStrings.getString(4);
    public static final String MENU = LocaleStrings.getString(5);
    public static final String INFO = LocaleStrings.getString(6);
    public static final String BACK = LocaleStrings.getString(7);
    public static final String NEXT = LocaleStrings.getString(8);
    public static final String PREV = LocaleStrings.getString(9);
    public static final String HOME = LocaleStrings.getString(10);
    public static final String YES = LocaleStrings.getString(11);
    public static final String NO = LocaleStrings.getString(12);
    public static final String RESUME = LocaleStrings.getString(13);
    public static final String SAVE = LocaleStrings.getString(14);
    public static final String LIST = LocaleStrings.getString(15);
    public static final String REFRESH = LocaleStrings.getString(16);
    public static final String SETTINGS = LocaleStrings.getString(17);
    public static final String ABOUT = LocaleStrings.getString(18);
    public static final String PAUSE_LABEL = LocaleStrings.getString(19);
    public static final String TERMS = LocaleStrings.getString(20);
    public static final String TERMS_TEXT = LocaleStrings.getString(21);
    public static final String CHANNEL_TITLE = LocaleStrings.getString(22);
    public static final String CHANNEL_TEXT = LocaleStrings.getString(23);
    /**
     * ScreenListener writes DETAIL at each step of loading a channel.
     */
    public static final String DETAIL = LocaleStrings.getString(24);
    public static final String PLEASE_WAIT = LocaleStrings.getString(25);
    public static final String LOADING = LocaleStrings.getString(26);
    public static final String READING = LocaleStrings.getString(27);
    public static final String PROCESSING = LocaleStrings.getString(28);
    /**
     * ERROR_TITLE and ERROR_TEXT make up the alert shown when a channel fails to load.
     */
    public static final String ERROR_TITLE = LocaleStrings.getString(29);
    public static final String ERROR_TEXT = LocaleStrings.getString(30);
    public static final String NO_URL = LocaleStrings.getString(31);
    public static final String NO_BROWSER = LocaleStrings.getString(32);
    public static final String UPDATE_TITLE = LocaleStrings.getString(33);
    public static final String UPDATE_TEXT = LocaleStrings.getString(34);
    public static final String SUBSCRIPTION_TITLE = LocaleStrings.getString(35);
    public static final String SUBSCRIPTION_TEXT = LocaleStrings.getString(36);
    public static final String REJECTED = LocaleStrings.getString(37);
    public static final String CONNECTION_ERROR = LocaleStrings.getString(38);
    public static final String SECURITY_ERROR = LocaleStrings.getString(39);
    public static final String VIDEO_ALERT_TITLE = LocaleStrings.getString(40);
    public static final String VIDEO_ALERT_MESSAGE = LocaleStrings.getString(41);
    public static final String LOGIN_TITLE = LocaleStrings.getString(42);
    public static final String USERNAME_LABEL = LocaleStrings.getString(43);
    public static final String PASSWORD_LABEL = LocaleStrings.getString(44);
    public static final String emptyLabel = LocaleStrings.getString(45);
    public static final String rootTitle = LocaleStrings.getString(46);

    /**
     * Each part holds exactly two bytes, so parts 1 to 8 give 16 bytes and parts 9 to 16 another
     * 16. That matches the 16-byte AES block that CipherAdapter copies from its IV. The casts are
     * needed because Java bytes are signed, and literals above 0x7f do not fit without them.
     */
    public static final byte[] keyPart1 = {(byte)0x3f, (byte)0xa1};
    public static final byte[] keyPart2 = {(byte)0x07, (byte)0x5c};
    public static final byte[] keyPart3 = {(byte)0x92, (byte)0xe4};
    public static final byte[] keyPart4 = {(byte)0x1b, (byte)0xd8};
    public static final byte[] keyPart5 = {(byte)0x66, (byte)0x0c};
    public static final byte[] keyPart6 = {(byte)0xb3, (byte)0x4e};
    public static final byte[] keyPart7 = {(byte)0x79, (byte)0x25};
    public static final byte[] keyPart8 = {(byte)0xf0, (byte)0x8a};
    /**
     * Parts 9 to 16 form the initialization vector. Changing any byte of either half changes what
     * encrypted records decrypt to. Records already stored, such as the channels and the expiry,
     * would then fail with bad padding or give wrong data.
     */
    public static final byte[] keyPart9 = {(byte)0xc4, (byte)0x19};
    public static final byte[] keyPart10 = {(byte)0xe7, (byte)0x52};
    public static final byte[] keyPart11 = {(byte)0x0b, (byte)0x8d};
    public static final byte[] keyPart12 = {(byte)0x3a, (byte)0xf6};
    public static final byte[] keyPart13 = {(byte)0xa0, (byte)0x71};
    public static final byte[] keyPart14 = {(byte)0x2e, (byte)0x95};
    public static final byte[] keyPart15 = {(byte)0x5d, (byte)0xc8};
    public static final byte[] keyPart16 = {(byte)0x14, (byte)0x6b};

    /**
     * A private constructor prevents instances, since the class only holds constants.
     */
    private Strings() {
    }
}
