// Example of 001_com's FeigNotificationManager: the caller's part. It registers two readers, each
// with its own listener and IP address (127.0.0.1 and 127.0.0.2), on the one notification task
// at port 10005 of the simulated reader. Each tag a listener is handed is printed with its address.
// It uses port 10005 as the reader plug-in of 001_com.jsh does, so run it on its own.
import com.alvorio.HostApplication;
import com.alvorio.plugin.library.FeigNotificationManager;
import com.alvorio.plugin.library.FeigNotificationManager.FeigNotificationListener;
import de.obdeto.FedmIscReader;

HostApplication host = new HostApplication();

/** A listener for the reader at the IP address: it prints each tag as "[address] tag ...". */
FeigNotificationListener listener(String ipAddress) {
    FedmIscReader reader = new FedmIscReader();
    return new FeigNotificationListener() {
        public FedmIscReader getReader() { return reader; }
        public String getIpAddress() { return ipAddress; }
        public void onNewTag(String tagId) { host.show(ipAddress, "tag " + tagId); }
    };
}

FeigNotificationListener first = listener("127.0.0.1");
FeigNotificationListener second = listener("127.0.0.2");
FeigNotificationManager.registerReader(first);
FeigNotificationManager.registerReader(second);

System.out.println("Registered: first (127.0.0.1), second (127.0.0.2) on port 10005. Try "
    + "FeigNotificationManager.unregisterReader(\"127.0.0.2\"), first.getReader().disConnect().");
