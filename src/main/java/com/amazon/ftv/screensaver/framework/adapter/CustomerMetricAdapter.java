/*
 * Turns one ClientMetric into a list of CustomerMetric records, one per entry in its counter map.
 * The constructor captures the account, client and device info from the ApplicationContext once.
 * Each record combines that fixed identity data with the counter's event name and value and with
 * the metric's tag, page and status. Each record is also stamped with the current UTC time.
 */
package com.amazon.ftv.screensaver.framework.adapter;

import com.amazon.ftv.screensaver.framework.AccountInfo;
import com.amazon.ftv.screensaver.framework.ApplicationContext;
import com.amazon.ftv.screensaver.framework.ClientInfo;
import com.amazon.ftv.screensaver.framework.DeviceInfo;
import com.amazon.ftv.screensaver.framework.metrics.ClientMetric;
import com.amazon.ftv.screensaver.framework.metrics.MetricName;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

public class CustomerMetricAdapter {

    private final AccountInfo accountInfo;
    private final ClientInfo clientInfo;
    private final DeviceInfo deviceInfo;
    private final DateFormat dateFormat;

    public CustomerMetricAdapter(final ApplicationContext applicationContext) {
        this.accountInfo = applicationContext.getAccountInfo();
        this.clientInfo = applicationContext.getClientInfo();
        this.deviceInfo = applicationContext.getDeviceInfo();
        // The pattern writes the date, then a dot, then 24-hour time with no zone suffix. The GMT
        // zone set next makes that text UTC, which matches the *_UTC field names.
        this.dateFormat = new SimpleDateFormat("yyyy-MM-dd.HH:mm:ss");
        this.dateFormat.setTimeZone(TimeZone.getTimeZone("gmt"));
    }

    /**
     * The output follows the counter map's iteration order, and an empty counter map yields an
     * empty list.
     */
    public List<CustomerMetric> adapt(final ClientMetric clientMetric) {
        final List<CustomerMetric> customerMetrics = new ArrayList<>();
        for (Map.Entry<MetricName, Integer> entry : clientMetric.getCounters().entrySet()) {
            customerMetrics.add(adaptEntry(clientMetric, entry));
        }
        return customerMetrics;
    }

    private CustomerMetric adaptEntry(ClientMetric clientMetric, Map.Entry<MetricName, Integer> entry) {
        // The time is read once per entry and used as both start and end. Entries from one adapt
        // call can therefore differ slightly in time.
        final String datetime = this.dateFormat.format(new Date());

        final CustomerMetric customerMetric = new CustomerMetric();
        customerMetric.setClientId(this.clientInfo.getClientId());
        customerMetric.setClientVersion(this.clientInfo.getAppVersionName());
        customerMetric.setCustomerId(this.accountInfo.getAccountId());

        customerMetric.setDeviceModel(this.deviceInfo.getDeviceModel());
        customerMetric.setDevicePlatform(this.deviceInfo.getDevicePlatform().canonicalName());
        customerMetric.setDeviceSerialNumber(this.deviceInfo.getDeviceSerialNumber());
        customerMetric.setDeviceVersion(this.deviceInfo.getDeviceVersion());

        customerMetric.setEndDatetimeUtc(datetime);
        // The Integer value is unboxed into the int field, so a null counter value throws
        // NullPointerException here.
        customerMetric.setEventCount(entry.getValue());
        customerMetric.setEventName(entry.getKey().getEventName());
        customerMetric.setEventTag(clientMetric.getTagName());
        customerMetric.setPageName(clientMetric.getPageName());

        customerMetric.setSessionId(this.clientInfo.getSessionId());
        customerMetric.setStartDatetimeUtc(datetime);
        customerMetric.setStatus(clientMetric.getStatus());

        return customerMetric;
    }
}
