package com.alvorio.plugin.library;

import de.obdeto.FedmIscReader;

/**
 * Runs as a thread in the background to scan and process the event
 *
 */
public class TagReader extends Thread
{
    private TagRead tagRead;
    private FedmIscReader fedm = null;

    /**
     * Checked once per scan cycle, so clearing it ends the thread only after the current cycle and
     * its pause.
     */
    public volatile boolean running = true;

    public TagReader (TagRead tagRead, FedmIscReader fedm)
    {
        this.tagRead = tagRead;
        this.fedm = fedm;
    }

    /**
     * Each cycle runs an inventory, reports any tags, then pauses about one second. An exception
     * ends only that cycle and is reported through lastError, and the loop carries on.
     */
    public void run()
    {
        while (this.running == true)
        {
            try
            {
                // Configure
                this.fedm.setData (" 03 10 08 00 01 00 00 ", 1);
                this.fedm.setData (" 03 10 08 01 01 00 00 ", 0);
                // Table 2 is emptied before each inventory, and the arrays below are sized from it
                // afterwards.
                this.fedm.deleteTable (2);
                this.fedm.sendProtocol ((byte) 0x69);
                this.fedm.sendProtocol ((byte) 0xB0); // Complete command 0xB0
                while (this.fedm.getLastStatus() == 148) // Repeat while the reader reports status 148
                {
                    // Protocol inventory more
                    this.fedm.setData (" 03 10 08 01 01 07 01 ", 1);
                    this.fedm.sendProtocol ((byte) 0xB0); // Complete
                }

                // Both arrays take the same table length, so each index pairs a serial number with
                // its type.
                String[] serialNumber = new String[this.fedm.getTableLength (2)];
                String[] tagType = new String[this.fedm.getTableLength (2)];

                // An inventory with no tags calls no tagChanged.
                if (serialNumber.length > 0)
                {
                    for (int i = 0; i < this.fedm.getTableLength (2); i++)
                    {
                        // Gets the data and the tagType and stores to an array
                        serialNumber[i] = this.fedm.getStringTableData (i, 2, 134217730);
                        // Gets the tagtype and maps to a known value
                        tagType[i] = this.fedm.getStringTableData (i, 2, 134217729);
                        // Example: "00" becomes "Philips I-Code1". No replacement text equals a
                        // code, so at most one mapping applies. Unlisted codes pass through as the
                        // raw table string.
                        if (tagType[i].equals ("00") == true)
                        {
                            tagType[i] = "Philips I-Code1";
                        }
                        if (tagType[i].equals ("01") == true)
                        {
                            tagType[i] = "Texas Instruments Tag-it HF";
                        }
                        if (tagType[i].equals ("03") == true)
                        {
                            tagType[i] = "ISO15693 Transponder";
                        }
                        if (tagType[i].equals ("04") == true)
                        {
                            tagType[i] = "ISO14443-A";
                        }
                        if (tagType[i].equals ("05") == true)
                        {
                            tagType[i] = "ISO14443-B";
                        }
                        if (tagType[i].equals ("06") == true)
                        {
                            tagType[i] = "I-CODE EPC";
                        }
                        if (tagType[i].equals ("07") == true)
                        {
                            tagType[i] = "I-CODE UID";
                        }
                        if (tagType[i].equals ("09") == true)
                        {
                            tagType[i] = "EPC Class1 Gen2 HF";
                        }
                        if (tagType[i].equals ("81") == true)
                        {
                            tagType[i] = "ISO18000-6-B";
                        }
                        if (tagType[i].equals ("84") == true)
                        {
                            tagType[i] = "EPC Class1 Gen2 UHF";
                        }
                    }

                    // Report the tags read
                    this.tagRead.tagChanged (tagType, serialNumber);
                }

                // Lets pause a little bit between scans
                try
                {
                    Thread.sleep (1000); //wait for 1 second
                } catch (InterruptedException ie)
                {
                    // An interrupt is only logged. The loop continues until running is false.
                    ie.printStackTrace();
                }
            } catch (Exception e)
            {
                e.printStackTrace();
                this.tagRead.lastError(e.toString());
            }

        }
    }
}
