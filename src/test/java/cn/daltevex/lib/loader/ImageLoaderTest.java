/*
 * Drives the image loader under Robolectric against a local HTTP server, which serves a generated
 * 4×3 PNG, and against a file in the cache directory. Each test checks where the decoded bitmap
 * lands: in the view, in a listener when no view is given, or as the fail image on error. The last
 * test checks that the AppConfig cache clears reach the loader. setUp starts the library and a
 * fresh server before each test, and tearDown stops the server.
 */
package cn.daltevex.lib.loader;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.file.Files;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import cn.daltevex.lib.config.AppConfig;
import cn.daltevex.lib.config.Builder;
import cn.daltevex.lib.listener.LoadListener;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ImageLoaderTest {

    private static final int LOADING = android.R.drawable.ic_menu_rotate;
    private static final int FAIL = android.R.drawable.ic_delete;

    private Context context;
    private HttpServer server;
    private String base;

    @Before
    public void setUp() throws IOException {
        context = RuntimeEnvironment.getApplication();
        // As AppContext starts the lib: logging off must not keep the loader from starting.
        AppConfig.getInstance().init(new Builder(context).setLogEnabled(false).setDebugMode(true).build());
        // Port 0 lets the system pick a free port; base is then built from the address the server
        // really bound.
        server = HttpServer.create(new InetSocketAddress(System.getProperty("supers.host", "127.0.0.1"), 0), 0);
        server.createContext("/pic.png", exchange -> {
            byte[] png = png(4, 3);
            exchange.sendResponseHeaders(200, png.length);
            exchange.getResponseBody().write(png);
            exchange.close();
        });
        server.start();
        base = "http://" + server.getAddress().getHostString() + ":" + server.getAddress().getPort();
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    /**
     * Encodes a blank RGB image of the given size, so each test can tell which picture arrived by
     * its width or height.
     */
    private static byte[] png(int width, int height) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "png", out);
        return out.toByteArray();
    }

    /** Displays uri in a new view and waits until the loading image is replaced. */
    private ImageView show(String uri, boolean cacheInMemory) throws InterruptedException {
        ImageView view = new ImageView(context);
        ImageLoader.getInstance().displayImage(uri, view, new ImageOptions(new int[]{LOADING, 0, FAIL}, cacheInMemory));
        Drawable loading = view.getDrawable();
        // Waits at most 250 × 20 ms, five seconds, idling the main looper each round so that
        // results the loader posts there get run.
        for (int i = 0; i < 250 && view.getDrawable() == loading; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return view;
    }

    @Test
    public void picturesOverHttpAndFromFilesReachTheirViews() throws Exception {
        assertEquals(4, ((BitmapDrawable) show(base + "/pic.png", false).getDrawable()).getBitmap().getWidth());

        File file = new File(context.getCacheDir(), "chat.png");
        Files.write(file.toPath(), png(6, 5));
        // A second width, 6, proves the file was read and not a cached copy of the 4-wide HTTP
        // picture.
        assertEquals(6, ((BitmapDrawable) show("file://" + file.getAbsolutePath(), false).getDrawable()).getBitmap().getWidth());
    }

    @Test
    public void theBannerLoadWithoutAViewHandsTheBitmapToItsListener() throws Exception {
        final Bitmap[] loaded = new Bitmap[1];
        ImageLoader.getInstance().displayImage(base + "/pic.png", new ImageOptions(new int[3], false), new LoadListener() {
            public void onLoadingStarted(String uri, View view) {}
            public void onLoadingComplete(String uri, View view, Bitmap bitmap) { loaded[0] = bitmap; }
            public void onLoadingFailed(String uri, View view, String errorInfo) {}
            public void onLoadingCancelled(String uri, View view) {}
        });
        // Same five-second wait as show, ended by the listener filling the array.
        for (int i = 0; i < 250 && loaded[0] == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(3, loaded[0].getHeight());
    }

    @Test
    public void aBadUrlShowsTheFailImage() throws Exception {
        // The server has no context for this path and answers 404.
        Drawable shown = show(base + "/missing.png", false).getDrawable();
        // Comparing constant states checks that the fail resource is shown, not merely any
        // drawable.
        assertEquals(context.getDrawable(FAIL).getConstantState(), shown.getConstantState());
    }

    @Test
    public void settingsCacheClearsReachTheLoader() throws Exception {
        ImageView cached = show(base + "/pic.png", true);
        // From here on the picture cannot be fetched again, so only a cache could still supply it.
        server.removeContext("/pic.png");
        AppConfig.getInstance().clearMemoryCache();
        AppConfig.getInstance().clearDiskCache();
        Drawable shown = show(base + "/pic.png", true).getDrawable();
        // The fail image proves both caches were really emptied, and the check below shows that
        // the view already holding the bitmap keeps it.
        assertEquals(context.getDrawable(FAIL).getConstantState(), shown.getConstantState());
        assertEquals(4, ((BitmapDrawable) cached.getDrawable()).getBitmap().getWidth());
    }
}
