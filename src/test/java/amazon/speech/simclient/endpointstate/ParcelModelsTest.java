/*
 * Round-trips parcelable models through an Android Parcel and checks that they come back intact.
 * The models covered are endpoint states with and without metadata, a directive with its keys
 * bundle and blocking flag, and a nested UI element tree. The roundTrip helper writes a value,
 * rewinds the parcel and rebuilds the value with the type's CREATOR. A mismatch between
 * writeToParcel and createFromParcel, in field order or in an optional field, then shows up as an
 * unequal value, a lost subtype or a wrong field.
 */
package amazon.speech.simclient.endpointstate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import amazon.speech.simclient.directive.Directive;
import amazon.speech.simclient.endpointstate.model.EndpointState;
import amazon.speech.simclient.endpointstate.model.EndpointStateIdentifier;
import amazon.speech.simclient.endpointstate.model.EndpointStateMetadata;
import amazon.speech.simclient.endpointstate.model.EndpointStatePayload;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.amazon.alexa.uicontrollermanager.api.uistate.model.uielements.Scene;
import com.amazon.alexa.uicontrollermanager.api.uistate.model.uielements.UiElements;
import com.amazon.alexa.uicontrollermanager.api.uistate.model.uielements.element.Element;
import com.amazon.alexa.uicontrollermanager.api.uistate.model.uielements.element.ElementWithChildren;
import com.amazon.alexa.uicontrollermanager.api.uistate.model.uielements.element.UiSupportedAction;
import com.amazon.alexa.uicontrollermanager.api.uistate.model.uielements.element.entity.Entity;
import com.amazon.alexa.uicontrollermanager.api.uistate.model.uielements.element.entity.Name;
import com.amazon.alexa.uicontrollermanager.api.uistate.model.uielements.element.entity.Type;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class ParcelModelsTest {
    /**
     * Writes the value with flags 0, resets the read position to the start, then lets the creator
     * read it back; without setDataPosition(0) the creator would start reading where writing
     * ended. The finally block recycles the parcel even when reading throws.
     */
    private static <T extends Parcelable> T roundTrip(T value, Parcelable.Creator<T> creator) {
        Parcel parcel = Parcel.obtain();
        try {
            value.writeToParcel(parcel, 0);
            parcel.setDataPosition(0);
            return creator.createFromParcel(parcel);
        } finally {
            parcel.recycle();
        }
    }

    @Test
    public void modelsSentToTheDeviceServicesComeBackWhole() {
        EndpointStateIdentifier identifier = new EndpointStateIdentifier("Alexa.Screensaver.Photos", "ProviderCollections");
        EndpointState withMetadata = new EndpointState(identifier,
                new EndpointStateMetadata("2026-12-17T01:00:00Z", 500L), new EndpointStatePayload("{\"c\":[1]}"));
        // With no metadata, the state checks that the optional field is written and read
        // symmetrically when absent.
        EndpointState withoutMetadata = new EndpointState(identifier, new EndpointStatePayload("{}"));
        Bundle keys = new Bundle();
        keys.putString("channel", "visual");
        // setBlocking is read back through getKeys().isBlocking(), so the flag has to travel
        // inside the keys alongside the "channel" entry.
        Directive directive = new Directive.Builder().setNamespace("Alexa.Presentation.APL").setName("ExecuteCommands")
                .setDirectiveId("d1").setCorrelationToken("c1").setPayload("{}").setKeys(keys).setBlocking(true).build();
        // The entity name has a null second argument, which must come back as null variants rather
        // than as an empty value.
        Element leaf = new Element("w1", new Entity(Type.ITEM_LIST, new Name("news", null), Map.of("asin", "A1")), 2,
                List.of(UiSupportedAction.SELECT));
        // The leaf sits one level down inside a root ElementWithChildren, so reading it back needs
        // the element's concrete subtype preserved through the parcel.
        UiElements tree = new UiElements(new Scene("AMBIENT_UI_SCENE"), List.of(ElementWithChildren.builder()
                .elementId("root").elements(List.of(leaf)).build()));

        assertEquals(withMetadata, roundTrip(withMetadata, EndpointState.CREATOR));
        assertEquals(withoutMetadata, roundTrip(withoutMetadata, EndpointState.CREATOR));
        // The directive is checked field by field through its getters instead of with equals.
        Directive back = roundTrip(directive, Directive.CREATOR);
        assertEquals("d1", back.getDirectiveId());
        assertTrue(back.getKeys().isBlocking());
        assertEquals("visual", back.getKeys().getString("channel", null));
        UiElements treeBack = roundTrip(tree, UiElements.CREATOR);
        assertEquals("AMBIENT_UI_SCENE", treeBack.scene().sceneId());
        // The cast relies on the first top-level element being rebuilt as ElementWithChildren; a
        // ClassCastException here means the subtype was lost.
        Element leafBack = ((ElementWithChildren) treeBack.elements().get(0)).elements().get(0);
        assertEquals(Type.ITEM_LIST, leafBack.entity().type());
        // External ids must come back as an equal map, with keys and values intact.
        assertEquals(Map.of("asin", "A1"), leafBack.entity().externalIds());
        assertEquals(List.of(UiSupportedAction.SELECT), leafBack.uiSupportedActions());
        assertNull(leafBack.entity().name().variants());
    }
}
