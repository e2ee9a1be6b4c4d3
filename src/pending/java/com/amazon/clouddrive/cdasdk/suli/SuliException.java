/*
 * Wraps the HTTP failure as its cause and keeps the parsed SuliError; equality also compares the
 * superclass state.
 */
package com.amazon.clouddrive.cdasdk.suli;

import com.amazon.clouddrive.cdasdk.CloudDriveException;

import lombok.Data;
import lombok.EqualsAndHashCode;
import retrofit2.HttpException;

@EqualsAndHashCode(callSuper = true)
@Data
public class SuliException extends CloudDriveException {

    private final SuliError suliError;

    public SuliException(HttpException cause, final SuliError suliError) {
        super(cause);
        this.suliError = suliError;
    }
}
