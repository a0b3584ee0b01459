package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Image;

/**
 * The screens' images, loaded once by PlayerController.init; an image that fails to load stays
 * null.
 */
public class Images {
    // background of the channel loading and please wait screens
    public static Image LOADING_IMAGE;
    // background of the subscribe screen
    public static Image DEMO_IMAGE;
    public static Image videoBackground;
    // background of the channel screen
    public static Image splashBackground;

    private Images() {
    }

    public static void load() {
        try {
            LOADING_IMAGE = ImageLoader.load("/loading.png");
            DEMO_IMAGE = ImageLoader.load("/demo.png");
            videoBackground = ImageLoader.load("/video.png");
            splashBackground = ImageLoader.load("/channel.png");
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
