// Example of 001_com: the host's part. It starts the FEIG RFID reader plug-in (id rdr1, notification
// port 10005) and the gate access point (notification port 10006) on the simulated reader.
// Environment: READER_TYPE (100, 84, 80 or 82), INTERFACE (1 TCP, 2 serial, 3 USB), TAGS (the tag
// input file or FIFO for scan mode and type 82), READ_DATA (true: scan lines are "serial,hexdata").
import com.alvorio.HostApplication;
import com.alvorio.entity.dataobject.DOEnt_Workstation.DOWorkstation.DOAccessPoint;
import com.alvorio.plugin.AptFeigRFID;
import com.alvorio.plugin.PlgRdrFeigRFID;
import com.alvorio.ticket.dataobject.DOPlugin;
import java.util.HashMap;

String env(String name, String otherwise) { return System.getenv().getOrDefault(name, otherwise); }
System.setProperty("obdeto.readerType", env("READER_TYPE", "100"));
System.setProperty("obdeto.input", env("TAGS", "/tmp/tags.txt"));
String settings(int serverPort) {
    return "{\"InterfaceType\":" + env("INTERFACE", "1") + ",\"PortName\":\"COM1\",\"BaudRate\":38400,"
        + "\"HostName\":\"127.0.0.1\",\"HostPort\":10001,\"ServerName\":\"127.0.0.1\",\"ServerPort\":" + serverPort
        + ",\"Timeout\":3000,\"ReadData\":" + env("READ_DATA", "false") + ",\"FirstDataBlock\":0,\"NumberOfBytes\":4";
}

HostApplication host = new HostApplication();

DOPlugin readerRow = new DOPlugin();
readerRow.PluginId.setString("rdr1");
readerRow.PluginSettings.setString(settings(10005) + "}");
PlgRdrFeigRFID reader = new PlgRdrFeigRFID(host);
reader.load(readerRow);
reader.init();

DOAccessPoint aptRow = new DOAccessPoint();
aptRow.AptSettings.setString(settings(10006) + ",\"ValidTicketRelay\":1,\"ValidTicketRelayDuration\":5,"
    + "\"InvalidTicketRelay\":2,\"OpenTurnstileRelay\":3}");
AptFeigRFID apt = new AptFeigRFID(host);
apt.load(aptRow);
apt.init();

/** Sets one signal of the access point ("sigGoodEntLight", "sigBadEntLight", "sigOpenArmFwd"). */
void signal(String key, boolean on) {
    HashMap<String, String> changes = new HashMap<>();
    changes.put(key, Boolean.toString(on));
    apt.changeSignals(changes);
}

System.out.println("Started: reader, apt. Try signal(\"sigGoodEntLight\", true), apt.refresh(), "
    + "reader.finalizePlugin(), apt.finalizeApt().");
