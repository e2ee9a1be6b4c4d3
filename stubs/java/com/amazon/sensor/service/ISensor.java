// Stand-in for the device sensor service SDK (com.amazon.sensor.service).
package com.amazon.sensor.service;

public interface ISensor {
    int getType();

    ISubscription addEventListener(ISensorEventListener listener);
}
