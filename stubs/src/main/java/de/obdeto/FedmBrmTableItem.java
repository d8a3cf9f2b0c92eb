/* Stand-in for the FEIG reader SDK: a simulated reader device, not the SDK itself. */
package de.obdeto;

import java.util.HashMap;
import java.util.Map;

/** One tag of a reader table: its data by data id. */
public class FedmBrmTableItem {
    private final Map<Integer, String> data = new HashMap<>();

    /**
     * The serial under 0x08000202 and, when given, the type code under 0x08000201. The plug-ins
     * also ask for them as 0x08000002 and 0x08000001, which give the same data here.
     */
    FedmBrmTableItem(String serial, String typeCode) {
        data.put(0x08000202, serial);
        data.put(0x08000002, serial);
        if (typeCode != null) {
            data.put(0x08000201, typeCode);
            data.put(0x08000001, typeCode);
        }
    }

    public boolean isDataValid(int dataId) {
        return data.containsKey(dataId);
    }

    public String getStringData(int dataId) {
        return data.get(dataId);
    }
}
