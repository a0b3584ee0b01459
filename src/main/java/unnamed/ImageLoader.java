package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Image;

public class ImageLoader {

    private ImageLoader() {
    }

    /**
     * Loads an image resource of the midlet's JAR, such as /splash.png.
     */
    public static Image load(String path) throws IOException {
        return Image.createImage(path);
    }
}
