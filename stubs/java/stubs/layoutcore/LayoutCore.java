// Stand-in for the native widget layout core (libamzn_widget_layout_manager_jni), which is not
// available here. It keeps each composition's element tree in memory, applies the directives and
// local requests the Java side sends down through CoreAPI, and calls CoreAPI back (updateComposition,
// cache, fetch, sendEvent) as the native core does. The Shadow* classes beside it route the
// `native`/`external` methods of CoreAPI and the model classes here; they are registered for the whole
// run in src/test/resources/robolectric.properties.
//
// Composition JSON read here (the app's default payload has this form):
//   {"id": "...", "revision": "...", "settingsUrl": "...", "root": ELEMENT}
//   ELEMENT: {"type": "GRID"|"STACK"|"PAGER"|"VIEW"|"WIDGET", "id": "...", "name": "...",
//             "children": [ELEMENT...], "packingAlgorithm": "PACKED_GRID"|"SIMPLE_LIST",
//             "scrollDirection": "HORIZONTAL"|"VERTICAL", "pagingStrategy": "CONTINUOUS"|"ONCE",
//             widget properties: "presentationUri", "packageUri", "size", "supportedSizes", "state",
//             "data", "document", "category", "clientId", "widgetId", "version", "packageVersion",
//             "publishingInformation", "grantedExtensions", "maturityRating"}
// Directives (executeDirective): {"header": {"namespace", "name", "instanceId"}, "payload": {...}}
//   CompositionRequest: payload {"composition": COMPOSITION} (or the composition itself), "token"
//   CompositionUpdateRequest: payload {"compositionId", "revision", "token", "operations": [
//     {"type": "REMOVE_RANGE", "id": containerId, "index": i, "count": n},
//     {"type": "INSERT_RANGE", "id": containerId, "index": i, "items": [ELEMENT...]},
//     {"type": "REPLACE", "id": elementId, "item": ELEMENT},
//     {"type": "UPDATE", "id": elementId, "properties": {...}}]}
package stubs.layoutcore;

import android.util.Log;

import com.amazon.layoutmanager.common.CoreAPI;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

public final class LayoutCore {
    static final String TAG = "Stub";
    static final String NULL_REVISION = "00000000-0000-0000-0000-000000000000";
    private static final String NAMESPACE = "Alexa.Presentation.Composition";

    /** One element of a composition tree. Widget properties live in props. */
    static final class Element {
        String id;
        String name;
        String type;
        final List<String> children = new ArrayList<>();
        JSONObject props = new JSONObject();
        long hash;
    }

    /** One composition: its tree and its identity. */
    static final class Composition {
        String id;
        String uri;
        String instanceId;
        String revision = NULL_REVISION;
        String settings;
        String rootId;
        final Map<String, Element> elements = new LinkedHashMap<>();
        /**
         * Elements taken out of the tree. Java handles bound to them (and ids read just before the
         * removal) still answer from here, as the native core's bound objects keep their element.
         */
        final Map<String, Element> removed = new HashMap<>();

        Element find(String elementId) {
            Element element = elements.get(elementId);
            return element != null ? element : removed.get(elementId);
        }
    }

    /** Packages registered through registerV2Package / registerV3Package, by package uri. */
    private static final Map<String, JSONObject> PACKAGES = new LinkedHashMap<>();
    private static final Map<String, Composition> COMPOSITIONS = new LinkedHashMap<>();
    /** Java handle objects (NativeComposition, NativeElement) to {compositionId, elementId}. */
    private static final Map<Object, String[]> HANDLES = new WeakHashMap<>();

    private LayoutCore() {
    }

    /** Forgets every composition and package, as a fresh load of the library would. */
    static synchronized void reset() {
        COMPOSITIONS.clear();
        PACKAGES.clear();
        HANDLES.clear();
        PENDING.clear();
    }

    // ---- binding of Java handles ----

    static synchronized boolean bindComposition(Object handle, String uri, String defaultPayload, String instanceId) {
        Log.i(TAG, "LayoutCore.bindComposition " + uri + " instance " + instanceId);
        String cached = CoreAPI.fetch(uri);
        String source = cached != null ? cached : defaultPayload;
        Composition composition = new Composition();
        composition.uri = uri;
        composition.instanceId = instanceId;
        String fileName = uri.substring(uri.lastIndexOf('/') + 1);
        try {
            JSONObject json = source == null ? new JSONObject() : new JSONObject(source);
            readComposition(composition, json);
        } catch (JSONException e) {
            Log.e(TAG, "LayoutCore could not parse composition " + uri + ": " + e.getMessage());
        }
        if (composition.id == null) {
            composition.id = fileName;
        }
        COMPOSITIONS.put(composition.id, composition);
        HANDLES.put(handle, new String[] {composition.id, null});
        return cached != null;
    }

    static synchronized void bindElement(Object compositionHandle, String elementId, Object elementHandle) {
        String[] ref = HANDLES.get(compositionHandle);
        HANDLES.put(elementHandle, new String[] {ref == null ? null : ref[0], elementId});
    }

    static synchronized boolean unbind(Object handle) {
        return HANDLES.remove(handle) != null;
    }

    static synchronized Composition composition(Object handle) {
        String[] ref = HANDLES.get(handle);
        return ref == null ? null : COMPOSITIONS.get(ref[0]);
    }

    static synchronized Element element(Object handle) {
        String[] ref = HANDLES.get(handle);
        Composition composition = ref == null ? null : COMPOSITIONS.get(ref[0]);
        return composition == null ? null : composition.find(ref[1]);
    }

    static synchronized String elementType(Object compositionHandle, String elementId) {
        Composition composition = composition(compositionHandle);
        Element element = composition == null ? null : composition.find(elementId);
        return element == null ? null : element.type;
    }

    static synchronized ArrayList<String> children(Object handle) {
        Element element = element(handle);
        return element == null ? new ArrayList<String>() : new ArrayList<>(element.children);
    }

    static synchronized String prop(Object handle, String key) {
        Element element = element(handle);
        if (element == null || !element.props.has(key) || element.props.isNull(key)) {
            return null;
        }
        return String.valueOf(element.props.opt(key));
    }

    static synchronized ArrayList<String> propList(Object handle, String key, boolean enumNames) {
        ArrayList<String> list = new ArrayList<>();
        Element element = element(handle);
        JSONArray array = element == null ? null : element.props.optJSONArray(key);
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                list.add(enumNames ? enumName(array.optString(i)) : array.optString(i));
            }
        }
        return list;
    }

    static synchronized String compositionJson(Object handle) {
        Composition composition = composition(handle);
        if (composition == null) {
            return "{}";
        }
        try {
            return writeComposition(composition).toString();
        } catch (JSONException e) {
            return "{}";
        }
    }

    // ---- calls coming down from CoreAPI ----

    static void executeDirective(String directiveJson) {
        Log.i(TAG, "LayoutCore.executeDirective " + directiveJson);
        String compositionId = null;
        try {
            JSONObject directive = new JSONObject(directiveJson);
            JSONObject header = directive.getJSONObject("header");
            JSONObject payload = directive.getJSONObject("payload");
            String name = header.getString("name");
            String token = payload.optString("token", null);
            Change change;
            synchronized (LayoutCore.class) {
                if ("CompositionRequest".equals(name)) {
                    JSONObject json = payload.optJSONObject("composition");
                    if (json == null) {
                        json = payload;
                    }
                    compositionId = json.optString("id", payload.optString("compositionId", null));
                    Composition composition = COMPOSITIONS.get(compositionId);
                    if (composition == null) {
                        Log.e(TAG, "LayoutCore: no composition " + compositionId);
                        return;
                    }
                    List<String> before = new ArrayList<>(composition.elements.keySet());
                    composition.removed.putAll(composition.elements);
                    composition.elements.clear();
                    readComposition(composition, json);
                    change = new Change();
                    for (String id : composition.elements.keySet()) {
                        (before.contains(id) ? change.updated : change.created).add(id);
                        if (before.contains(id)) {
                            composition.elements.get(id).hash++;
                        }
                    }
                    for (String id : before) {
                        if (!composition.elements.containsKey(id)) {
                            change.deleted.add(id);
                        }
                    }
                } else if ("CompositionUpdateRequest".equals(name)) {
                    compositionId = payload.getString("compositionId");
                    Composition composition = COMPOSITIONS.get(compositionId);
                    if (composition == null) {
                        Log.e(TAG, "LayoutCore: no composition " + compositionId);
                        return;
                    }
                    change = new Change();
                    JSONArray operations = payload.getJSONArray("operations");
                    for (int i = 0; i < operations.length(); i++) {
                        applyOperation(composition, operations.getJSONObject(i), change);
                    }
                    if (payload.has("revision")) {
                        composition.revision = payload.getString("revision");
                    }
                } else {
                    Log.e(TAG, "LayoutCore: unsupported directive " + name);
                    return;
                }
            }
            commit(compositionId, "CompositionUpdateRequest", token, change);
        } catch (JSONException e) {
            Log.e(TAG, "LayoutCore could not apply directive: " + e.getMessage());
        }
    }

    static void removeElement(String compositionId, String elementId) {
        Log.i(TAG, "LayoutCore.removeElement " + compositionId + " " + elementId);
        Change change = new Change();
        synchronized (LayoutCore.class) {
            Composition composition = COMPOSITIONS.get(compositionId);
            if (composition == null || !composition.elements.containsKey(elementId)) {
                return;
            }
            removeSubtree(composition, elementId, change);
        }
        commit(compositionId, "LocalRemove", null, change);
    }

    static void moveElement(String compositionId, String containerId, int fromIndex, int toIndex) {
        Log.i(TAG, "LayoutCore.moveElement " + compositionId + " " + containerId + " " + fromIndex + "->" + toIndex);
        Change change = new Change();
        synchronized (LayoutCore.class) {
            Composition composition = COMPOSITIONS.get(compositionId);
            Element container = composition == null ? null : composition.elements.get(containerId);
            if (container == null || fromIndex < 0 || fromIndex >= container.children.size()
                    || toIndex < 0 || toIndex >= container.children.size()) {
                return;
            }
            String moved = container.children.remove(fromIndex);
            container.children.add(toIndex, moved);
            change.moved.add(moved);
        }
        commit(compositionId, "LocalMove", null, change);
    }

    static void resizeWidget(String compositionId, String widgetId, String newSize, boolean allowModifications) {
        Log.i(TAG, "LayoutCore.resizeWidget " + compositionId + " " + widgetId + " " + newSize);
        Change change = new Change();
        synchronized (LayoutCore.class) {
            Composition composition = COMPOSITIONS.get(compositionId);
            Element widget = composition == null ? null : composition.elements.get(widgetId);
            if (widget == null) {
                return;
            }
            JSONArray supported = widget.props.optJSONArray("supportedSizes");
            boolean isSupported = supported == null || supported.length() == 0;
            for (int i = 0; supported != null && i < supported.length(); i++) {
                isSupported |= enumName(supported.optString(i)).equals(newSize);
            }
            if (!isSupported && !allowModifications) {
                Log.w(TAG, "LayoutCore: size " + newSize + " is not supported by " + widgetId);
                return;
            }
            put(widget, "size", newSize);
            change.updated.add(widgetId);
        }
        commit(compositionId, "LocalUpdate", null, change);
    }

    static void reportWidgetFailure(String compositionId, String elementId, String widgetError) {
        Log.i(TAG, "LayoutCore.reportWidgetFailure " + compositionId + " " + elementId + " " + widgetError);
        setWidgetState(compositionId, elementId,
                "PackageNotFound".equals(widgetError) ? "FailedPermanent" : "FailedTransient", "RenderFailed");
    }

    static void clearRenderErrors(String compositionId, String elementId) {
        Log.i(TAG, "LayoutCore.clearRenderErrors " + compositionId + " " + elementId);
        setWidgetState(compositionId, elementId, "Created", "LocalUpdate");
    }

    static void onLocaleChange() {
        Log.i(TAG, "LayoutCore.onLocaleChange");
        List<String> ids;
        synchronized (LayoutCore.class) {
            ids = new ArrayList<>(COMPOSITIONS.keySet());
        }
        for (String compositionId : ids) {
            Change change = new Change();
            synchronized (LayoutCore.class) {
                for (Element element : COMPOSITIONS.get(compositionId).elements.values()) {
                    if ("Widget".equals(element.type)) {
                        element.hash++;
                        change.updated.add(element.id);
                    }
                }
            }
            commit(compositionId, "LocalRender", null, change);
        }
    }

    static synchronized void deleteComposition(String compositionId) {
        Log.i(TAG, "LayoutCore.deleteComposition " + compositionId);
        COMPOSITIONS.remove(compositionId);
    }

    static void registerPackage(String packageUri, JSONObject content) {
        Log.i(TAG, "LayoutCore.registerPackage " + packageUri);
        List<String> touched = new ArrayList<>();
        synchronized (LayoutCore.class) {
            PACKAGES.put(packageUri, content);
            for (Composition composition : COMPOSITIONS.values()) {
                Change change = new Change();
                for (Element element : composition.elements.values()) {
                    if (packageUri.equals(element.props.optString("packageUri", null))) {
                        applyPackage(element, content);
                        change.updated.add(element.id);
                    }
                }
                if (!change.updated.isEmpty()) {
                    touched.add(composition.id);
                    PENDING.put(composition.id, change);
                }
            }
        }
        for (String compositionId : touched) {
            Change change;
            synchronized (LayoutCore.class) {
                change = PENDING.remove(compositionId);
            }
            commit(compositionId, "AsyncUpdate", null, change);
        }
    }

    private static final Map<String, Change> PENDING = new LinkedHashMap<>();

    /** Composition reports: kind is Initial, State, Created or Destroyed. */
    static void sendReport(String kind, String compositionId, String instanceId) {
        Log.i(TAG, "LayoutCore.sendReport " + kind + " " + compositionId + " instance " + instanceId);
        JSONArray compositions = new JSONArray();
        try {
            synchronized (LayoutCore.class) {
                for (Composition composition : COMPOSITIONS.values()) {
                    boolean selected = compositionId == null
                            ? instanceId == null || instanceId.equals(composition.instanceId)
                            : compositionId.equals(composition.id);
                    if (selected) {
                        compositions.put(new JSONObject()
                                .put("id", composition.id)
                                .put("revision", "Destroyed".equals(kind) ? NULL_REVISION : composition.revision));
                    }
                }
                if (compositions.length() == 0 && compositionId != null) {
                    compositions.put(new JSONObject().put("id", compositionId).put("revision", NULL_REVISION));
                }
            }
            JSONObject payload = new JSONObject().put("reportType", kind).put("compositions", compositions);
            CoreAPI.sendEvent(NAMESPACE, "CompositionReport", instanceId, payload.toString());
        } catch (JSONException e) {
            Log.e(TAG, "LayoutCore could not build report: " + e.getMessage());
        }
    }

    // ---- helpers ----

    /** Ids touched by one request. */
    static final class Change {
        final ArrayList<String> deleted = new ArrayList<>();
        final ArrayList<String> created = new ArrayList<>();
        final ArrayList<String> replaced = new ArrayList<>();
        final ArrayList<String> moved = new ArrayList<>();
        final ArrayList<String> updated = new ArrayList<>();
    }

    private static void commit(String compositionId, String requestType, String token, Change change) {
        String uri;
        String json;
        synchronized (LayoutCore.class) {
            Composition composition = COMPOSITIONS.get(compositionId);
            if (composition == null) {
                return;
            }
            uri = composition.uri;
            try {
                json = writeComposition(composition).toString();
            } catch (JSONException e) {
                json = null;
            }
        }
        if (json != null && uri != null) {
            CoreAPI.cache(uri, json);
        }
        CoreAPI.updateComposition(compositionId, requestType, token, change.deleted, change.created,
                change.replaced, change.moved, change.updated);
    }

    private static void setWidgetState(String compositionId, String elementId, String state, String requestType) {
        Change change = new Change();
        synchronized (LayoutCore.class) {
            Composition composition = COMPOSITIONS.get(compositionId);
            Element widget = composition == null ? null : composition.elements.get(elementId);
            if (widget == null) {
                return;
            }
            put(widget, "state", state);
            change.updated.add(elementId);
        }
        commit(compositionId, requestType, null, change);
    }

    private static void put(Element element, String key, Object value) {
        try {
            element.props.put(key, value);
            element.hash++;
        } catch (JSONException e) {
            Log.e(TAG, "LayoutCore could not set " + key + ": " + e.getMessage());
        }
    }

    private static void applyPackage(Element element, JSONObject content) {
        for (Iterator<String> keys = content.keys(); keys.hasNext(); ) {
            String key = keys.next();
            put(element, key, content.opt(key));
        }
    }

    private static void applyOperation(Composition composition, JSONObject operation, Change change)
            throws JSONException {
        String type = operation.getString("type");
        String targetId = operation.getString("id");
        Element target = composition.elements.get(targetId);
        if (target == null) {
            Log.e(TAG, "LayoutCore: no element " + targetId + " for " + type);
            return;
        }
        switch (type) {
            case "REMOVE_RANGE": {
                int index = operation.optInt("index", 0);
                int count = operation.optInt("count", 1);
                for (int i = 0; i < count && index < target.children.size(); i++) {
                    removeSubtree(composition, target.children.get(index), change);
                }
                break;
            }
            case "INSERT_RANGE": {
                JSONArray items = operation.getJSONArray("items");
                int index = Math.min(operation.optInt("index", target.children.size()), target.children.size());
                for (int i = 0; i < items.length(); i++) {
                    String id = readElement(composition, items.getJSONObject(i), change.created);
                    target.children.add(index + i, id);
                }
                break;
            }
            case "REPLACE": {
                Element parent = parentOf(composition, targetId);
                Change removed = new Change();
                removeSubtree(composition, targetId, removed);
                String id = readElement(composition, operation.getJSONObject("item"), new ArrayList<String>());
                if (parent != null) {
                    int index = parent.children.indexOf(id);
                    if (index < 0) {
                        parent.children.add(id);
                    }
                } else {
                    composition.rootId = id;
                }
                change.replaced.add(targetId);
                break;
            }
            case "UPDATE": {
                JSONObject properties = operation.getJSONObject("properties");
                for (Iterator<String> keys = properties.keys(); keys.hasNext(); ) {
                    String key = keys.next();
                    put(target, key, properties.get(key));
                }
                change.updated.add(targetId);
                break;
            }
            default:
                Log.e(TAG, "LayoutCore: unsupported operation " + type);
        }
    }

    private static Element parentOf(Composition composition, String childId) {
        for (Element element : composition.elements.values()) {
            if (element.children.contains(childId)) {
                return element;
            }
        }
        return null;
    }

    private static void removeSubtree(Composition composition, String elementId, Change change) {
        Element parent = parentOf(composition, elementId);
        if (parent != null) {
            parent.children.remove(elementId);
        }
        Element element = composition.elements.remove(elementId);
        if (element == null) {
            return;
        }
        composition.removed.put(elementId, element);
        change.deleted.add(elementId);
        for (String child : new ArrayList<>(element.children)) {
            removeSubtree(composition, child, change);
        }
    }

    private static void readComposition(Composition composition, JSONObject json) throws JSONException {
        if (json.has("id")) {
            composition.id = json.getString("id");
        }
        if (json.has("revision")) {
            composition.revision = json.getString("revision");
        }
        if (json.has("settingsUrl")) {
            composition.settings = json.getString("settingsUrl");
        }
        JSONObject root = json.optJSONObject("root");
        composition.rootId = root == null ? null : readElement(composition, root, new ArrayList<String>());
    }

    private static String readElement(Composition composition, JSONObject json, List<String> created)
            throws JSONException {
        Element element = new Element();
        element.id = json.getString("id");
        element.name = json.optString("name", element.id);
        element.type = elementType(json.optString("type", "WIDGET"));
        composition.elements.put(element.id, element);
        created.add(element.id);
        for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
            String key = keys.next();
            if (!key.equals("children") && !key.equals("id") && !key.equals("type") && !key.equals("name")) {
                element.props.put(key, json.get(key));
            }
        }
        if ("Widget".equals(element.type)) {
            String packageUri = element.props.optString("packageUri", null);
            if (packageUri != null && PACKAGES.containsKey(packageUri)) {
                applyPackage(element, PACKAGES.get(packageUri));
            }
        }
        JSONArray children = json.optJSONArray("children");
        for (int i = 0; children != null && i < children.length(); i++) {
            element.children.add(readElement(composition, children.getJSONObject(i), created));
        }
        return element.id;
    }

    private static JSONObject writeComposition(Composition composition) throws JSONException {
        JSONObject json = new JSONObject().put("id", composition.id).put("revision", composition.revision);
        if (composition.settings != null) {
            json.put("settingsUrl", composition.settings);
        }
        if (composition.rootId != null && composition.elements.containsKey(composition.rootId)) {
            json.put("root", writeElement(composition, composition.elements.get(composition.rootId)));
        }
        return json;
    }

    private static JSONObject writeElement(Composition composition, Element element) throws JSONException {
        JSONObject json = new JSONObject(element.props.toString())
                .put("id", element.id).put("name", element.name).put("type", element.type);
        JSONArray children = new JSONArray();
        for (String child : element.children) {
            children.put(writeElement(composition, composition.elements.get(child)));
        }
        return json.put("children", children);
    }

    private static String elementType(String type) {
        switch (type) {
            case "GRID":
                return "GridContainer";
            case "STACK":
                return "StackContainer";
            case "PAGER":
                return "PagerContainer";
            case "VIEW":
                return "View";
            case "WIDGET":
                return "Widget";
            default:
                return type;
        }
    }

    /** "PACKED_GRID" becomes "PackedGrid"; names already in enum form are kept. */
    static String enumName(String value) {
        if (value == null || !value.equals(value.toUpperCase())) {
            return value;
        }
        StringBuilder builder = new StringBuilder();
        for (String part : value.toLowerCase().split("_")) {
            if (!part.isEmpty()) {
                builder.append(Character.toUpperCase(part.charAt(0))).append(part.substring(1));
            }
        }
        return builder.toString();
    }
}
