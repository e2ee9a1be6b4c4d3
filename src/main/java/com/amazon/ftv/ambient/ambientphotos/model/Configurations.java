package com.amazon.ftv.ambient.ambientphotos.model;

import java.io.Serializable;

/**
 * This interface should be implemented by any POJO representing Alexa Configurations.
 */
public interface Configurations extends Serializable {
}
