/*
 * Checks the request marshaller and the error unmarshaller for the GetAdsByPlacements operation,
 * both built on the library's custom Gson. The request test marshals a request whose item holds a
 * TilePlacement. It then checks the target string, that the body tags the placement with its
 * "__type", and that the body parses back to an equal request. The error tests show the
 * unmarshaller choosing an exception class from the name after "#" in "__type", falling back to an
 * unknown-type exception for names it does not know, and throwing NativeException when "__type" is
 * missing.
 */
package com.amazon.adssetupublicwrapperservice.transform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.amazon.CoralAndroidClient.ClientBase.ClientRequest;
import com.amazon.CoralAndroidClient.Exception.CoralException;
import com.amazon.CoralAndroidClient.Exception.CoralUnknownException;
import com.amazon.CoralAndroidClient.Exception.NativeException;
import com.amazon.adssetuservice.AccessForbiddenException;
import com.amazon.adssetuservice.DependencyException;
import com.amazon.adssetuservice.GetAdsByPlacementsRequest;
import com.amazon.adssetuservice.Item;
import com.amazon.adssetuservice.TilePlacement;
import com.amazon.setu.androidclientlibrary.dagger.module.LibraryModule;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GetAdsByPlacementsTransformTest {

    /**
     * The same custom Gson builds the marshaller and parses the body back, so the type tag it
     * writes is the one it reads.
     */
    private final Gson gson = new LibraryModule(RuntimeEnvironment.getApplication(), "pfm").getCustomGson();

    /** The request is written with its placement's concrete type and reads back equal. */
    @Test
    public void requestMarshalsWithTypedPlacementAndReadsBack() {
        TilePlacement placement = new TilePlacement();
        placement.setPlacementName("Screensaver.1");
        placement.setAdRole("mainAd");
        Item item = new Item();
        item.setId("Screensaver.1");
        item.setPlacement(placement);
        GetAdsByPlacementsRequest request = new GetAdsByPlacementsRequest();
        request.setItems(Collections.singletonList(item));

        ClientRequest clientRequest = new GetAdsByPlacementsRequestMarshaller(gson).marshal(request);

        assertEquals("com.amazon.adssetupublicwrapperservice.AdsSetuPublicWrapperService.GetAdsByPlacements",
                clientRequest.getTarget());
        // The placement is tagged with its concrete type name, which is what lets the read below
        // rebuild a TilePlacement.
        assertTrue(clientRequest.getBody().contains("\"__type\":\"com.amazon.adssetuservice#TilePlacement\""));
        // Equality after parsing shows that the whole request, typed placement included, survives
        // the trip through JSON.
        assertEquals(request, gson.fromJson(clientRequest.getBody(), GetAdsByPlacementsRequest.class));
    }

    @Test
    public void errorsMapToTheServiceExceptionsOrStayUnknown() throws NativeException {
        GetAdsByPlacementsActivityUnmarshaller unmarshaller = new GetAdsByPlacementsActivityUnmarshaller(gson);

        CoralException dependency = unmarshaller.UnmarshalException(
                "{\"__type\":\"com.amazon.adssetuservice#DependencyException\",\"message\":\"down\"}");
        assertTrue(dependency instanceof DependencyException);
        assertEquals("down", dependency.getMessage());
        // The part before "#" does not matter here: "x#AccessForbiddenException" still maps to
        // AccessForbiddenException.
        assertTrue(unmarshaller.UnmarshalException(
                "{\"__type\":\"x#AccessForbiddenException\"}") instanceof AccessForbiddenException);
        // An unrecognised name is not dropped; it becomes an unknown-type exception that keeps the
        // whole "__type" value, prefix included.
        CoralException unknown = unmarshaller.UnmarshalException("{\"__type\":\"x#Throttled\"}");
        assertEquals("x#Throttled", ((CoralUnknownException) unknown).getType());
    }

    @Test(expected = NativeException.class)
    public void errorWithoutTypeIsANativeFailure() throws NativeException {
        // With no "__type" there is nothing to map, and the unmarshaller throws NativeException
        // instead of returning an unknown-type exception.
        new GetAdsByPlacementsActivityUnmarshaller(gson).UnmarshalException("{\"message\":\"x\"}");
    }
}
