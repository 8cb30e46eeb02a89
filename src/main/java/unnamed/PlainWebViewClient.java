package unnamed;

import android.webkit.WebViewClient;

/**
 * Adds nothing, so pages load with the default WebViewClient behaviour.
 */
public class PlainWebViewClient extends WebViewClient {
}
