/*
 * Tracks whether the device has a usable internet connection and shows that state on an icon view,
 * reports network type, bandwidth, IP and MAC details, and pings URLs. A lazily created record
 * holds the connected and validated flags plus link bandwidth. checkAndSetStatus refreshes that
 * record from ConnectivityManager and then repaints the registered icon on the main thread; every
 * event of the callback registered by addNetworkCallback runs that refresh, and isNetworkAvailable
 * runs it on demand. When the status changes, the record persists an outage start time while
 * offline; once back online it either reports that outage through an application-built HTTP
 * request or clears it. Interface listing and URL pings are separate paths that don't touch the
 * cached record.
 */
package com.android.foundation.util;

import android.Manifest;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.NetworkRequest;
import android.net.wifi.WifiInfo;
import android.os.Build;

import com.android.foundation.FNApplication;
import com.android.foundation.FNApplicationHelper;
import com.android.foundation.R;
import com.android.foundation.base.FNObject;
import com.android.foundation.executor.FNAsyncTask;
import com.android.foundation.executor.FNExecutorProvider;
import com.android.foundation.httpworker.FNHttpRequest;
import com.android.foundation.httpworker.FNHttpResponse;
import com.android.foundation.httpworker.FNHttpUtil;
import com.android.foundation.httpworker.IHTTPReq;
import com.android.foundation.httpworker.IHttpCallback;
import com.android.foundation.exception.FNExceptionUtil;
import com.android.foundation.util.FNLogUtil;
import com.android.foundation.time.FNTimestamp;
import com.android.foundation.ui.component.FNFontViewField;
import com.android.foundation.ui.dialog.InternetStatusDialog;
import com.android.foundation.ui.listener.FNOnClickListener;

import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.net.ssl.HttpsURLConnection;

public final class FNNetworkUtil {

    /**
     * Held weakly so this static field doesn't keep the view alive; once the view is collected,
     * updateView finds null and does nothing.
     */
    private static WeakReference<FNFontViewField> mStatusView;
    /**
     * Cached status shared by all queries, created on first use by internetInfo() and refreshed by
     * checkAndSetStatus.
     */
    private static volatile BNEInternetInfo       mInternetInfo;

    public static boolean isNetworkConnected() {
        // Reads the cached flag without querying the system, so it reflects the last check run by
        // a callback or by isNetworkAvailable.
        return internetInfo().mConnected;
    }

    public static boolean isNetworkAvailable() {
        return isNetworkAvailable(false);
    }

    public static boolean isNetworkAvailable(boolean checkInternet) {
        // A cached fully-online state is trusted as is; any other state, or checkInternet true,
        // triggers a fresh query first. Example: cached connected but not validated means every
        // call re-queries until validation appears.
        if(!internetInfo().isConnectedAndAvailable() || checkInternet) checkAndSetStatus();

        return internetInfo().isConnectedAndAvailable();
    }

    private static BNEInternetInfo internetInfo() {
        // The first call builds the record, whose constructor already runs a status check.
        if(null == mInternetInfo) mInternetInfo = new BNEInternetInfo();

        return mInternetInfo;
    }

    public static String internetStatus() {
        return internetInfo().internetStatus();
    }

    /**
     * Each byte becomes two uppercase hex digits, with colons between them; %X prints a negative
     * byte unsigned, so bytes {0x0A, (byte) 0xFF} give "0A:FF". A null or empty array gives "".
     */
    private static String formatMac(byte[] bytes) {
        if(null == bytes) return "";

        StringBuilder builder = new StringBuilder();
        for(int i = 0; i < bytes.length; i++) {
            builder.append(String.format("%02X%s", bytes[i], (i < bytes.length - 1) ? ":" : ""));
        }

        return builder.toString();
    }

    public static String getMacAddress() {
        List<NetworkAdapterInfo> adapters = networkAdapters();
        // Picks the first entry in interface enumeration order that has a non-empty MAC; only
        // interfaces that contributed an address appear in the list, so an interface without a
        // routable address gives no MAC.
        NetworkAdapterInfo adapter = FNObjectUtil.isNonEmpty(adapters) ?
                adapters.stream().filter(x -> FNObjectUtil.isNonEmptyStr(x.macAddress)).findFirst().orElse(null) : null;

        return (null != adapter) ? adapter.macAddress : "";
    }

    public static String getIPAddress() {
        return getIPAddress(true);
    }

    /**
     * Returns the IP of the first entry whose address family matches the argument; the no-argument
     * overload asks for IPv4, and "" means no match.
     */
    public static String getIPAddress(boolean isIPv4) {
        List<NetworkAdapterInfo> adapters = networkAdapters();
        NetworkAdapterInfo adapter = FNObjectUtil.isNonEmpty(adapters) ?
                adapters.stream().filter(x -> x.isValid(isIPv4)).findFirst().orElse(null) : null;

        return (null != adapter) ? adapter.ipAddress : "";
    }

    /**
     * Produces one entry per qualifying address, so an interface with both an IPv4 and an IPv6
     * address yields two entries sharing its name and MAC. Any exception ends the scan, and the
     * entries collected so far are returned.
     */
    public static List<NetworkAdapterInfo> networkAdapters() {
        List<NetworkAdapterInfo> adapters = new ArrayList<>();

        try {
            List<NetworkInterface> interfaces = Collections.list(NetworkInterface.getNetworkInterfaces());
            for(NetworkInterface intf : interfaces) {
                if(intf.isUp()) {
                    String mac  = formatMac(intf.getHardwareAddress());
                    String name = intf.getDisplayName();
                    List<InetAddress> addrs = Collections.list(intf.getInetAddresses());
                    for(InetAddress addr : addrs) {
                        // Loopback and link-local addresses (127.x, ::1, 169.254.x, fe80::) are
                        // skipped so only addresses usable beyond the local link are listed.
                        if(!addr.isLoopbackAddress() && !addr.isLinkLocalAddress()) {
                            String ip = addr.getHostAddress();
                            if(FNObjectUtil.isNonEmptyStr(ip)) {
                                adapters.add(new NetworkAdapterInfo(name, ip, mac, addr instanceof Inet4Address));
                            }
                        }
                    }
                }
            }

        }
        catch(Exception ex) {
            ex.printStackTrace(System.err);
        }

        return adapters;
    }

    /**
     * Uses the older NetworkInfo API and returns ConnectivityManager TYPE_* values, not
     * TRANSPORT_* values. The two sets overlap for mobile and wifi (0 and 1) but differ for
     * ethernet (TYPE 9 vs TRANSPORT 3), so results of the two methods must not be mixed. It
     * returns -1 for any other type, for no active network, or on error.
     */
    private static int networkTypeOld() {
        try {
            ConnectivityManager conMan = (ConnectivityManager) FNApplicationHelper.application().getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo netInfo = (null != conMan) ? conMan.getActiveNetworkInfo() : null;
            int type = (null != netInfo) ? netInfo.getType() : -1;
            switch(type) {
                case ConnectivityManager.TYPE_MOBILE:
                    return ConnectivityManager.TYPE_MOBILE;

                case ConnectivityManager.TYPE_WIFI:
                    return ConnectivityManager.TYPE_WIFI;

                case ConnectivityManager.TYPE_ETHERNET:
                    return ConnectivityManager.TYPE_ETHERNET;
            }
        }
        catch(Exception ex) {
            FNExceptionUtil.logException(ex);
        }

        return -1;
    }

    public static int networkType() {
        try {
            ConnectivityManager conMan = (ConnectivityManager) FNApplicationHelper.application().getSystemService(Context.CONNECTIVITY_SERVICE);
            if(null != conMan) {
                NetworkCapabilities capabilities = conMan.getNetworkCapabilities(conMan.getActiveNetwork());
                if(null != capabilities) {
                    // Transports are tested in order cellular, wifi, ethernet, so a network
                    // reporting both cellular and wifi is classed as cellular. It returns -1 when
                    // capabilities are missing, another transport is in use, or an exception
                    // occurs.
                    if(capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
                        return NetworkCapabilities.TRANSPORT_CELLULAR;
                    }
                    else if(capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
                        return NetworkCapabilities.TRANSPORT_WIFI;
                    }
                    else if(capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)) {
                        return NetworkCapabilities.TRANSPORT_ETHERNET;
                    }
                }
            }
        }
        catch(Exception ex) {
            FNExceptionUtil.logException(ex);
        }

         return -1;
    }

    public static String networkTypeString() {
        // -1 and any transport other than the three handled ones map to "Unknown".
        switch(networkType()) {
            case NetworkCapabilities.TRANSPORT_CELLULAR:
                return "Cellular";

            case NetworkCapabilities.TRANSPORT_WIFI:
                return "WiFi";

            case NetworkCapabilities.TRANSPORT_ETHERNET:
                return "Ethernet";

            default:
                return "Unknown";
        }
    }

    private static int networkTypeIconOld() {
        // Any other result, including -1, falls back to the wifi icon.
        switch(networkTypeOld()) {
            case ConnectivityManager.TYPE_MOBILE:
                return R.string.icon_sort;

            case ConnectivityManager.TYPE_WIFI:
                return R.string.icon_wifi;

            case ConnectivityManager.TYPE_ETHERNET:
                return R.string.icon_ethernet;
        }

        return R.string.icon_wifi;
    }

    public static int networkTypeIcon() {
        // A switch matches by value, not by the order of its labels, so ethernet still reaches its
        // own case even though default appears earlier. Wifi, unknown and -1 all get the wifi
        // icon.
        switch(networkType()) {
            case NetworkCapabilities.TRANSPORT_CELLULAR:
                return R.string.icon_sort;

            default:
                return R.string.icon_wifi;

            case NetworkCapabilities.TRANSPORT_ETHERNET:
                return R.string.icon_ethernet;
        }
    }

    public static void setInternetStatusView(FNFontViewField fontViewField, InternetStatusDialog.Callback callback) {
        setInternetStatusView(fontViewField, callback, false, false);
    }

    /**
     * Each call replaces the stored weak reference, so only the most recently registered view is
     * recoloured later. The final updateView paints the cached state without refreshing it.
     */
    public static void setInternetStatusView(FNFontViewField fontViewField, InternetStatusDialog.Callback callback, boolean showCancel, boolean manualRefresh) {
        if(null == fontViewField) return;

        // The view shows an icon glyph taken from a string resource, and it always starts as the
        // wifi glyph whatever the actual transport.
        fontViewField.setText(FNStringUtil.getStringForID(R.string.icon_wifi));
        fontViewField.setOnClickListener((FNOnClickListener) (v) -> new InternetStatusDialog(callback, showCancel, manualRefresh).show());
        mStatusView = new WeakReference<>(fontViewField);
        updateView();
    }

    /**
     * showBusy is read once when the task starts and passed to FNAsyncTask.start; onResult
     * receives the outcome text.
     */
    public interface PingCallback {
        boolean showBusy();
        void onResult(String status);
    }

    public static void pingServer(String server, PingCallback callback) {
        // An empty URL is answered at once on the calling thread, and no task is started; callback
        // is dereferenced here, so it must not be null.
        if(FNObjectUtil.isEmptyStr(server)) {
            callback.onResult("Invalid server URL. Reason: EMPTY");
            return;
        }

        FNAsyncTask.start(
                new FNAsyncTask.IAsyncTaskCallback() {
                    @Override
                    public Object onExecute(Object[] params) {
                        try {
                            URL url = new URL(server);
                            // HttpsURLConnection extends HttpURLConnection, so either branch
                            // yields a connection that the code below can use the same way.
                            HttpURLConnection con = (server.startsWith("https")) ? (HttpsURLConnection) url.openConnection() :
                                    (HttpURLConnection) url.openConnection();
                            // Only the connect phase is bounded, at 10000 ms (10 s).
                            con.setConnectTimeout(10000);
                            con.connect();

                            int responseCode = con.getResponseCode();

                            // A 200 response gives null; any other code gives its text, for
                            // example 404 gives "404", and a thrown exception gives its message.
                            return 200 == responseCode ? null : FNObjectUtil.stringValue(responseCode);
                        }
                        catch(Exception ex) {
                            return ex.getMessage();
                        }
                    }

                    @Override
                    public void postExecute(Object result) {
                        callback.onResult(FNObjectUtil.stringValue(result));
                    }
                }, callback.showBusy());
    }

    @SuppressWarnings("ConstantConditions")
    private static void updateView() {
        // No view registered, or the view already collected, means there is nothing to paint.
        final FNFontViewField field = (null != mStatusView) ? mStatusView.get() : null;
        if(null == field) return;

        // Posted to the main thread because callers include ConnectivityManager callbacks, which
        // by default run on a non-UI thread.
        FNExecutorProvider.instance().executeMainThreadTask(() -> {
            BNEInternetInfo internetInfo = internetInfo();
            // Not connected is red, connected but not validated is orange, and connected and
            // validated is green.
            field.setTextColor(FNUIUtil.getColor(internetInfo.mConnected ? (internetInfo.mInternetAvailable ?
                    R.color.green_color : R.color.orange_color) : R.color.red_color));
            boolean hasInternet = internetInfo.isConnectedAndAvailable();

            // Blinking depends on the application's setting; in every other case the animation is
            // cancelled, so it stops as soon as internet returns.
            if(FNApplicationHelper.application().blinkNetworkIconOnNoInternet() && !hasInternet) {
                FNUIUtil.startAnimation(field);
            }
            else {
                FNUIUtil.cancelAnimation(field);
            }
        });
    }

    @SuppressWarnings("ConstantConditions")
    private static synchronized void sendOfflineDetailToServer() {
        final FNApplication application = FNApplicationHelper.application();
        String outageTime = application.getPersistedString("networkUnavailableTimestamp");
        if(FNObjectUtil.isEmptyStr(outageTime)) return;

        application.removePersistedKey("networkUnavailableTimestamp");

        // The application decides the request content; null means it has nothing to send, and the
        // timestamp is put back.
        FNHttpRequest request = application.noInternetHttpRequest(outageTime);

        if(null == request) {
            application.persistString("networkUnavailableTimestamp", outageTime);

            return;
        }

        // All dialogs and messages for this request are disabled because it runs in the background
        // with no user action behind it.
        request.setShowError(false);
        request.setShowInfo(false);
        request.setShowInternetError(false);

        FNHttpUtil.doBackgroundRequest(new IHttpCallback() {
            @Override
            public void onHttpSuccess(IHTTPReq req, FNHttpResponse response) {
                if(response.isError()) {
                    application.persistString("networkUnavailableTimestamp", outageTime);
                }
            }

            @Override
            public void onHttpFailure(IHTTPReq req, FNHttpResponse errResponse) {
                application.persistString("networkUnavailableTimestamp", outageTime);
            }
        }, request);
    }

    public static String signalStrength() {
        return internetInfo().signalStrength();
    }

    public static String internetSpeedInfo() {
        // Both bandwidth values are in kbps and are passed with divisor 1000.0, upstream first
        // then downstream, as the format arguments of R.string.internet_speed. They are only
        // updated when the connected or validated flags change.
        return FNStringUtil.getStringForID(R.string.internet_speed, FNObjectUtil.to2Decimal(internetInfo().upSpeed, 1000.0),
                FNObjectUtil.to2Decimal(internetInfo().downSpeed, 1000.0));
    }

    @SuppressWarnings("ConstantConditions")
    public static void addNetworkCallback() {
        try {
            // Without CHANGE_NETWORK_STATE nothing is registered and no error is raised. Each call
            // registers another callback with a fresh request.
            if(FNUtil.hasPermission(Manifest.permission.CHANGE_NETWORK_STATE)) {
                FNApplicationHelper.application().getApplicationContext().getSystemService(ConnectivityManager.class)
                        .requestNetwork(createRequest(), createCallback());
            }
        }
        catch(Exception ex) {
            ex.printStackTrace(System.err);
        }
    }

    @SuppressWarnings("unused")
    public static class NetworkAdapterInfo extends FNObject {
        public String name;
        public String ipAddress;
        public String macAddress;
        public boolean isIPv4;

        public NetworkAdapterInfo() {
        }

        public NetworkAdapterInfo(String name, String ipAddress, String macAddress, boolean isIPv4) {
            this.name       = name;
            this.ipAddress  = ipAddress;
            this.macAddress = macAddress;
            this.isIPv4     = isIPv4;
        }

        public boolean isValid(boolean isIPv4) {
            // The parameter shadows the field, so this.isIPv4 is the stored family. An entry with
            // an empty IP never matches.
            return isNonEmptyStr(ipAddress) && (this.isIPv4 == isIPv4);
        }
    }

    @SuppressWarnings("ConstantConditions")
    private static void checkAndSetStatus() {
        internetInfo().checkStatus();
        updateView();
    }

    private static NetworkRequest createRequest() {
        NetworkRequest.Builder builder = new NetworkRequest.Builder();
        // Matches any network offering internet access over wifi, ethernet or cellular; added
        // transport types are alternatives, not all required.
        builder.addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
               .addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
               .addTransportType(NetworkCapabilities.TRANSPORT_ETHERNET)
               .addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR);

        return builder.build();
    }

    private static ConnectivityManager.NetworkCallback createCallback() {
        // All five events run the same full refresh. When the flags come out unchanged,
        // checkStatus returns early, so repeated events only cost a query and a repaint.
        return new ConnectivityManager.NetworkCallback() {
            @Override
            public void onAvailable(Network network) {
                super.onAvailable(network);
                checkAndSetStatus();
            }

            @Override
            public void onLost(Network network) {
                super.onLost(network);
                checkAndSetStatus();
            }

            @Override
            public void onLosing(Network network, int maxMsToLive) {
                super.onLosing(network, maxMsToLive);
                checkAndSetStatus();
            }

            @Override
            public void onUnavailable() {
                super.onUnavailable();
                checkAndSetStatus();
            }

            @Override
            public void onCapabilitiesChanged(Network network, NetworkCapabilities capabilities) {
                super.onCapabilitiesChanged(network, capabilities);
                checkAndSetStatus();
            }
        };
    }

    /**
     * mConnected means the active network has the INTERNET capability, and mInternetAvailable
     * means it is also VALIDATED; the speed fields are in kbps.
     */
    private static class BNEInternetInfo extends FNObject {
        private boolean mConnected;
        private boolean mInternetAvailable;
        private long    upSpeed;
        private long    downSpeed;

        /**
         * The fields start false. An online first check therefore counts as a change and persists
         * through checkStatus, which can report an outage timestamp left from an earlier run.
         */
        private BNEInternetInfo() {
            checkStatus();
            // An offline first check matches the fields' initial state, so checkStatus returns
            // before persisting; the outage start is stored here.
            if (!mConnected) persistStatus();
        }

        @SuppressWarnings("ConstantConditions")
        private void checkStatus() {
            try {
                ConnectivityManager conMan = (ConnectivityManager) FNApplicationHelper.application().getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
                Network network = (null != conMan) ? conMan.getActiveNetwork() : null;
                NetworkCapabilities capabilities = (null != network) ? conMan.getNetworkCapabilities(network) : null;
                // VALIDATED is set once the system has confirmed the network actually reaches the
                // internet. A captive-portal wifi before sign-in is connected but not validated,
                // and shows orange.
                boolean isConnected = ((capabilities != null) && capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET));
                // When isConnected is true, capabilities is non-null, so this call can't
                // dereference null.
                boolean isInternetAvailable = isConnected && capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
                // Unchanged status: nothing to log or persist
                if(mConnected == isConnected && mInternetAvailable == isInternetAvailable) return;

                // Bandwidth is only updated here, after a flag change, so bandwidth-only
                // capability changes leave the old values.
                setSpeed(capabilities);
                mConnected = isConnected;
                mInternetAvailable = isInternetAvailable;
                String info = "";
                // getTransportInfo exists only from Android 10 (Q), so older releases, and the
                // case with no capabilities, fall back to NetworkInfo type and subtype names.
                if((Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) || (null == capabilities)) {
                    NetworkInfo netInfo = (null != conMan) ? conMan.getActiveNetworkInfo() : null;
                    info =  (null != netInfo) ? ("[" + netInfo.getTypeName() + ", " + netInfo.getSubtypeName() + "]") : "";
                }
                else {
                    if(capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
                        WifiInfo wifi = (WifiInfo) capabilities.getTransportInfo();
                        info = "[WiFi" + ((null != wifi) ? (", " + wifi.getSSID()) : "") + "]";
                    }
                    else if(capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)) {
                        info = "[Ethernet]";
                    }
                    else if(capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
                        info = "[CELLULAR]";
                    }
                }
                String msg = ", Network Info: " + info;
                // Example log: "Network status - Connected: true, Internet Available: true,
                // Network Info: [Ethernet]"; the info part is omitted when empty.
                FNLogUtil.sendToLogger("Network status - Connected: " + mConnected + ", Internet Available: " + mInternetAvailable + (isNonEmptyStr(info) ? msg : ""));
            }
            catch(Exception ex) {
                // Any failure counts as fully offline, and execution falls through to
                // persistStatus, so an error can start an outage record.
                mInternetAvailable = false;
                mConnected = false;

                FNLogUtil.sendToLogger("FNNetworkUtil.BNEInternetInfo.checkStatus ERROR: " + ex.getMessage());
                FNExceptionUtil.sendToLogger(ex);
            }

            // Reached after every real change and after errors, but never after the
            // unchanged-status return.
            persistStatus();
        }

        @SuppressWarnings("ConstantConditions")
        private void persistStatus() {
            final FNApplication application = FNApplicationHelper.application();
            if(mConnected && mInternetAvailable) {
                String outageTime = application.getPersistedString("networkUnavailableTimestamp");
                if(FNObjectUtil.isNonEmptyStr(outageTime)) {
                    FNTimestamp time = FNTimeUtil.currentTime();
                    FNTimestamp tsOutage = FNTimeUtil.getTimestamp(outageTime);
                    // An unparseable stored timestamp counts as 1 minute, so that outage is still
                    // reported. A duration below 1, or reporting turned off by
                    // R.bool.sendOfflineDetailToServer, just clears the key.
                    int duration = (null != tsOutage) ? FNTimeUtil.minutesDifference(time, tsOutage) : 1;

                    FNLogUtil.sendToLogger("***************** No internet was between " + outageTime + " - " + time.toServerFormat());
                    if((duration >= 1) && application.getResources().getBoolean(R.bool.sendOfflineDetailToServer)) {
                        sendOfflineDetailToServer();
                    }
                    else {
                        application.removePersistedKey("networkUnavailableTimestamp");
                    }
                }
            }
            else {
                FNLogUtil.sendToLogger("******* No Internet Connection *******");
                String outageTime = application.getPersistedString("networkUnavailableTimestamp");
                // Only the first offline state stores a time, so the earliest start is kept.
                // Example: disconnected at 10:00, then connected but unvalidated at 10:02; both
                // take this branch, and the key stays at 10:00 until full internet returns.
                if(FNObjectUtil.isEmptyStr(outageTime)) {
                    application.persistString("networkUnavailableTimestamp", FNTimeUtil.currentTime().toServerFormat());
                }
            }
        }

        private String internetStatus() {
            int msgId = mConnected ? (mInternetAvailable ? R.string.internet_connected : R.string.internet_not_available) : R.string.internet_not_connected;

            return FNStringUtil.getStringForID(msgId);
        }

        @SuppressWarnings("ConstantConditions")
        private void setSpeed(NetworkCapabilities capabilities) {
            if(null == capabilities) {
                // No capabilities leaves both speeds at 0, which signalStrength reports as
                // "Unknown".
                upSpeed = downSpeed = 0;
            }
            else {
                upSpeed = capabilities.getLinkUpstreamBandwidthKbps();
                downSpeed = capabilities.getLinkDownstreamBandwidthKbps();
            }
        }

        private String signalStrength() {
            return "UP Speed: " + signalStrength(upSpeed) + ", DOWN Speed: " + signalStrength(downSpeed);
        }

        private String signalStrength(long speed) {
            // Ranges in kbps: 0 or less is Unknown, 1–150 Poor, 151–550 Moderate, 551–2000 Good,
            // and above 2000 Excellent. Example: 1200 is Good.
            if(speed <= 0) return "Unknown";
            if(speed <= 150) return "Poor";
            if(speed <= 550) return "Moderate";
            if(speed <= 2_000) return "Good";

            return "Excellent";
        }

        private boolean isConnectedAndAvailable() {
            return mConnected && mInternetAvailable;
        }
    }
}
