package com.amazon.layoutmanager.common.metrics.upl

import android.content.Context

import com.amazon.layoutmanager.common.R
import com.amazon.layoutmanager.common.utils.LogUtils

class UplLabel {
    companion object {
        /**
         * Empty until init runs, so before then only the SPEECHLET_ prefix yields true.
         */
        private var detailReportingMap: MutableMap<String, Boolean> = HashMap<String, Boolean>()

        /**
         * Read the Client IDs flagged for detailed reporting from resources
         * add them into the map
         *
         * @param con a handle to the app context
         */
        fun init(con: Context) {
            // (re)allocate memory for the map
            detailReportingMap = HashMap<String, Boolean>()
            // init replaces the map, so ids from an earlier call are dropped and duplicate ids
            // collapse to one entry.
            val clientIds = con.getResources().getStringArray(R.array.client_id_detailed_reporting)

            // populate the map
            for (cid in clientIds) {
                detailReportingMap.put(cid, true)
            }
            LogUtils.debug(this, "initialize: " + clientIds.size + " clientIds flagged for detailed reporting")
        }

        /**
         * Compares the input clientId string to an inclusion list by reading through the map.
         *
         * all Speechlets are flagged for detailed reporting
         *
         * @param clientId the client id to check
         * @return boolean got detail UPL reporting
         */
        fun hasDetailReporting(clientId: String): Boolean {
            if (detailReportingMap.containsKey(clientId)) {
                // init only ever stores true, so every listed id returns here.
                if (detailReportingMap.get(clientId)!!) return true
            }
            // Prefix match is case-sensitive. Speechlets get detailed reporting even when
            // unlisted, and the warning points out that they are missing from the list.
            if (clientId.startsWith("SPEECHLET_")) {
                LogUtils.warning(this, "hasDetailReporting: speechlet not in client_id_detailed_reporting list: $clientId")
                return true
            }
            return false
        }

        /**
         * returns the suffix we want to append to the dag app grouping
         *
         * @param clientId the client id of the request
         * @param widgetId the widget id appended to the label
         * @return label or null
         */
        fun getLabelTag(clientId: String, widgetId: String): String? {
            // For clientId "SPEECHLET_A" and widgetId "w1" this returns ".w1". Ids without
            // detailed reporting get null, meaning no suffix.
            return if (hasDetailReporting(clientId)) ".$widgetId" else null
        }
    }
}
