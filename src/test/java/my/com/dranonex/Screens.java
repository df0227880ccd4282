package my.com.dranonex;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.firebase.FirebaseApp;
import com.google.firebase.provider.FirebaseInitProvider;
import com.squareup.picasso.PicassoProvider;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.Socket;
import java.net.SocketAddress;
import java.net.URI;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import my.com.dranonex.RedirectActivities.IntentFragActivity;

/**
 * What the start and the tests share: the host's part (what a device's system does), waiting for
 * the stand-in server, advancing the clock until a screen shows something, and reading a screen.
 */
public class Screens {

    /** Every address the app has asked for since the host's part was done. */
    public static final List<URI> requests = new CopyOnWriteArrayList<>();
    /** Requests whose address matches wait a second first, as a slow server makes them. */
    public static Predicate<URI> slow;
    /** Requests whose address matches fail, as an unreachable server makes them. */
    public static Predicate<URI> unreachable;

    /**
     * Creates the providers a device's system would create from the library manifests, and gives
     * the device its Android ID as the system does.
     */
    public static void host() throws InterruptedException {
        awaitServer();
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, "5a1c0e7b3d9f2468");
        Robolectric.setupContentProvider(PicassoProvider.class, "my.com.dranonex.com.squareup.picasso");
        FirebaseApp.clearInstancesForTest();
        Robolectric.setupContentProvider(FirebaseInitProvider.class, "my.com.dranonex.firebaseinitprovider");
        requests.clear();
        slow = unreachable = uri -> false;
        ProxySelector.setDefault(new ProxySelector() {
            @Override
            public List<Proxy> select(URI uri) {
                requests.add(uri);
                try {
                    if (slow.test(uri))
                        Thread.sleep(1000);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
                return List.of(unreachable.test(uri) ? new Proxy(Proxy.Type.HTTP, InetSocketAddress.createUnresolved("unreachable.invalid", 1)) : Proxy.NO_PROXY);
            }

            @Override
            public void connectFailed(URI uri, SocketAddress address, IOException e) {
            }
        });
    }

    /** Waits until the stand-in server (started by the build) accepts on both ports. */
    public static void awaitServer() throws InterruptedException {
        long deadline = System.currentTimeMillis() + 90_000;
        for (int port : new int[]{80, 443}) {
            while (true) {
                try (Socket socket = new Socket()) {
                    socket.connect(new InetSocketAddress("127.0.0.1", port), 1000);
                    break;
                } catch (Exception e) {
                    if (System.currentTimeMillis() > deadline)
                        throw new IllegalStateException("stand-in server not reachable on port " + port);
                    Thread.sleep(200);
                }
            }
        }
    }

    /** Runs the main looper and advances the clock in small steps until the condition holds. */
    public static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 30_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline)
                throw new AssertionError("timed out waiting for the screen");
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
            Thread.sleep(20);
        }
    }

    /** Advances the clock by the given time in small steps, letting background work finish. */
    public static void idleFor(long millis) throws InterruptedException {
        for (long t = 0; t < millis; t += 250) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
            Thread.sleep(20);
        }
    }

    /** IntentFragActivity showing the screen of the given type; extras holds what that type reads. */
    public static IntentFragActivity screen(String type, Intent extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), IntentFragActivity.class);
        if (extras != null)
            intent.putExtras(extras);
        intent.putExtra(IntentFragActivity.INTENT_DATA_TYPE, type);
        return Robolectric.buildActivity(IntentFragActivity.class, intent).setup().get();
    }

    /**
     * Destroys the page's view and builds it again, as the pager does with a page it scrolled far
     * away from, then shows it.
     */
    public static void rebuildView(Fragment page) {
        FragmentManager manager = page.getFragmentManager();
        manager.beginTransaction().detach(page).commitNow();
        manager.beginTransaction().attach(page).commitNow();
        page.setUserVisibleHint(true);
    }

    /** Fails the test when the list's adapter reports rows inserted past its end. */
    public static void rejectInsertsPastTheEnd(RecyclerView list) {
        RecyclerView.Adapter<?> adapter = list.getAdapter();
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int start, int count) {
                if (start + count > adapter.getItemCount())
                    throw new AssertionError("rows inserted at " + start + " of " + adapter.getItemCount());
            }
        });
    }

    /** Turns the device's network on (connected Wi-Fi) or off. */
    public static void setNetwork(boolean connected) {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setActiveNetworkInfo(connected ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
    }

    /** The next activity the given one started, created and shown. */
    public static Activity open(Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
            return Robolectric.buildActivity(type, next).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The texts of the shown TextViews under the view, in layout order, joined by " | ". */
    public static String texts(View view) {
        StringBuilder out = new StringBuilder();
        collect(view, out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE)
            return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0)
            out.append(out.length() > 0 ? " | " : "").append(((TextView) view).getText());
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                collect(((ViewGroup) view).getChildAt(i), out);
    }
}
