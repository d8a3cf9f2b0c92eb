package com.alvorio.plugin.library;

import com.alvorio.cl.JvLockMap;
import com.alvorio.cl.JvUtils;

import de.obdeto.FedmBrmTableItem;
import de.obdeto.FedmIscReader;
import de.obdeto.FedmTaskListener;
import de.obdeto.FedmTaskOption;

/**
 * Manages notification listener FEIG readers over the network. Allows register/unregister readers that send
 * notifications to the listener(s) at this machine
 *
 */
public class FeigNotificationManager
{
    /**
     * Keyed by reader IP address, with one listener per IP. Notification callbacks find their
     * listener by the sender's IP, so the key must match the address the reader sends from.
     */
    private static final JvLockMap<String, FeigNotificationListener> listenersMap = new JvLockMap();

    /** The reader whose task serves every registered reader; null while no task runs. */
    private static FedmIscReader taskReader = null;

    public static void registerReader (FeigNotificationListener listener)
    {
        // Only the first registration starts the async task, and it uses that listener's reader.
        // Later registrations only add to the map and are served through the same task's
        // callbacks.
        if (listenersMap.size() == 0) // If starting first listener
        {
            FedmTaskOption taskOpt = new FedmTaskOption();
            // Port on which this machine receives notifications from all registered readers.
            taskOpt.setIpPort(10005);
            taskOpt.setNotifyWithAck(0); // No acknowledge
            taskOpt.setInventoryTimeout((byte) 0x00); // Not relevant, only notifications are used
            try
            {
                // The task is started before the listener is stored, so a failure here is handed
                // to JvUtils.rethrow ahead of the put.
                listener.getReader().startAsyncTask(3, new TaskListener(listener.getReader()), taskOpt);
                taskReader = listener.getReader();
            }
            catch (Throwable t)
            {
                JvUtils.rethrow(t);
            }
        }

        // Replaces any listener already registered under the same IP address.
        listenersMap.put(listener.getIpAddress(), listener);
    }

    public static void unregisterReader (String ipAddress)
    {
        // This stops dispatch for this IP. Later notifications from it find no listener and are
        // dropped. The task stops with the last listener, so that a new registration starts it
        // again.
        listenersMap.remove(ipAddress);
        if (listenersMap.size() == 0 && taskReader != null)
        {
            try
            {
                taskReader.cancelAsyncTask();
            }
            catch (Throwable t)
            {
                JvUtils.rethrow(t);
            }
            taskReader = null;
        }
    }

    /**
     * Implemented by notification listener
     *
     */
    public static interface FeigNotificationListener
    {
        /**
         * Returns the {@link FedmIscReader} for this listener
         */
        public FedmIscReader getReader ();

        /**
         * Return the IP address of this listener
         */
        public String getIpAddress ();

        /**
         * Called when a new tag is received. Tags may be repeated.
         *
         * @param tagId Tag serial number as a string
         */
        public void onNewTag (String tagId);
    }

    /**
     * Listen for events at sent by the reader. Most events are ignored or rely on the caller to query reader
     * status.
     *
     */
    private static class TaskListener implements FedmTaskListener
    {
        /** The reader whose task receives the notifications of every registered reader. */
        private final FedmIscReader reader;

        TaskListener (FedmIscReader reader)
        {
            this.reader = reader;
        }

        /**
         * Will be executed for each tag release.
         *
         * @param iError Result of release process
         */
        public void onNewTag (final int iError)
        {
        }

        /**
         * This function is called every time the reader has a new notification.
         *
         * @param iError     Result of the release process
         * @param ip         IP address of the reader that sent the notification
         * @param doNotUseIt Not used
         */
        public void onNewNotification (final int iError, final java.lang.String ip, final int doNotUseIt)
        {
            try
            {
                // Notifications from an IP with no registered listener are ignored.
                FeigNotificationListener listener = listenersMap.get(ip);
                // The table is read through the reader whose task received the notification. An
                // empty table means there is nothing to report.
                if (listener != null && reader.getTableLength(1) > 0)
                {
                    // Scan all notified tags
                    FedmBrmTableItem[] brmItems = (FedmBrmTableItem[]) reader.getTable(1);
                    for (int i = 0; i < brmItems.length; i++)
                    {
                        // Entries without valid data for this field are skipped and never reach
                        // onNewTag.
                        if (brmItems[i].isDataValid(134217730))
                            listener.onNewTag(brmItems[i].getStringData(134217730));
                    }
                }
            }
            catch (Throwable t)
            {
                // A failure in the lookup, the table read or a listener's onNewTag ends processing
                // of the rest of this notification's entries.
                JvUtils.rethrow(t);
            }
        }

        /**
         * Will be executed, to verify the response from the SAM module.
         *
         * @param iError       Result of the verify process
         * @param ReceiveTable The response received from the module.
         */
        public void onNewSAMResponse (final int iError, final byte[] ReceiveTable)
        {
        }

        /**
         * This function is called every time the reader has a new response.
         *
         * @param iError Result of the release process
         */
        public void onNewApduResponse (final int iError)
        {
        }

        /**
         * This function is called every time a new people-counter event was found.
         *
         * @param iError Result of the release process
         */
        public void onNewPeopleCounterEvent (final int iError, final int idpeqIn,
                final int idpeqOut, final int idpeqTrafficCount, final java.lang.String deviceHeader, final int idpeqTimeDiff,
                final int idpeqDiagnostic)
        {
        }

        /**
         * This function is called every time the reader has a new response.
         *
         * @param iError
         */
        public void onNewQueueResponse (final int iError)
        {
        }

        /**
         * Is called for each reader diagnostic event.
         */
        public void onNewReaderDiagnostic (final int iError, final String deviceHeader, final int command)
        {
        }
    }


}
