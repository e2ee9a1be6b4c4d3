// Stand-in for the APL renderer's controller (com.amazon.apl.android.APLController): no APL engine runs here. A
// document is shown as one plain TextView holding the "text" values of its components, in document order; the
// packages it imports are fetched through the options' package loader (and not rendered); commands sent to a
// document are logged and kept, and a top-level SendEvent among them goes to the options' send-event callback
// (its arguments, the text of the components it names, its flags). The document's visual context (its type, and
// its visibility while the view is off screen or transparent) goes to the options' listener when a drawn frame
// changes it and after each executeCommands.
package com.amazon.apl.android;

import android.content.Context;
import android.graphics.Rect;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import com.amazon.apl.android.dependencies.IPackageLoader;
import com.amazon.apl.android.dependencies.ISendEventCallbackV2;
import com.amazon.apl.android.dependencies.IVisualContextListener;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class APLController implements ViewTreeObserver.OnPreDrawListener {
    private static boolean sInitialized;

    private final TextView mView;
    private final List<String> mExecutedCommands = new ArrayList<>();
    private final APLOptions mOptions;
    private final Map<String, Object> mTexts;
    private String mVisualContext;

    private APLController(TextView view, APLOptions options, Map<String, Object> texts) {
        mView = view;
        mOptions = options;
        mTexts = texts;
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                v.getViewTreeObserver().addOnPreDrawListener(APLController.this);
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                v.getViewTreeObserver().removeOnPreDrawListener(APLController.this);
            }
        });
    }

    public static synchronized void initializeAPL(Context context, RuntimeConfig runtimeConfig) {
        Log.i("Stub", "APLController.initializeAPL " + context.getPackageName() + " " + runtimeConfig);
        // Only logs and sets the flag in this stub; the real method also loads the renderer's
        // native library that documents need before they can be rendered.
        sInitialized = true;
    }

    public static synchronized boolean isInitialized() {
        return sInitialized;
    }

    /** Shows {@code document} in {@code parent}; an unparsable document is refused. */
    public static APLController renderDocument(String document, APLOptions options, RootConfig rootConfig,
                                               ViewGroup parent) throws APLException {
        Log.i("Stub", "APLController.renderDocument into " + parent.getClass().getSimpleName());
        StringBuilder text = new StringBuilder();
        Map<String, Object> texts = new HashMap<>();
        try {
            Object json = new JSONTokener(document).nextValue();
            collectText(json, text, texts);
            fetchImports(json, options);
        } catch (JSONException | ClassCastException e) {
            throw new APLException("Invalid APL document: " + e.getMessage());
        }
        TextView view = new TextView(parent.getContext());
        view.setText(text.toString());
        parent.addView(view);
        return new APLController(view, options, texts);
    }

    /** Fetches each package in the document's "import" list through the options' package loader. */
    private static void fetchImports(Object json, APLOptions options) throws JSONException {
        JSONArray imports = json instanceof JSONObject ? ((JSONObject) json).optJSONArray("import") : null;
        IPackageLoader loader = options == null ? null : options.getPackageLoader();
        for (int i = 0; imports != null && i < imports.length(); i++) {
            JSONObject ref = imports.getJSONObject(i);
            Content.ImportRequest request = new Content.ImportRequest(Content.ImportRef.create(ref.getString("name"),
                    ref.getString("version"), ref.optString("domain", "")), ref.optString("source", null));
            Log.i("Stub", "APLController import " + request + (loader == null ? ": no package loader" : ""));
            if (loader != null) {
                loader.fetch(request,
                        (imported, data) -> Log.i("Stub", "APLController imported " + imported.getPackageName()),
                        (failed, message) -> Log.i("Stub", "APLController import failed " + failed.getPackageName() + ": " + message));
            }
        }
    }

    private static void collectText(Object node, StringBuilder out, Map<String, Object> texts) throws JSONException {
        if (node instanceof JSONObject) {
            JSONObject object = (JSONObject) node;
            Object text = object.opt("text");
            if (text instanceof String) {
                if (out.length() > 0) {
                    out.append('\n');
                }
                out.append((String) text);
                if (object.has("id")) {
                    texts.put(object.getString("id"), text);
                }
            }
            JSONArray names = object.names();
            for (int i = 0; names != null && i < names.length(); i++) {
                String name = names.getString(i);
                if (!"text".equals(name)) {
                    collectText(object.get(name), out, texts);
                }
            }
        } else if (node instanceof JSONArray) {
            JSONArray array = (JSONArray) node;
            for (int i = 0; i < array.length(); i++) {
                collectText(array.get(i), out, texts);
            }
        }
    }

    public void executeCommands(String commands) {
        Log.i("Stub", "APLController.executeCommands " + commands);
        mExecutedCommands.add(commands);
        ISendEventCallbackV2 callback = mOptions == null ? null : mOptions.getSendEventCallback();
        try {
            JSONArray list = new JSONArray(commands);
            for (int i = 0; i < list.length(); i++) {
                JSONObject command = list.getJSONObject(i);
                if ("SendEvent".equals(command.optString("type")) && callback != null) {
                    JSONArray arguments = command.optJSONArray("arguments");
                    Object[] args = new Object[arguments == null ? 0 : arguments.length()];
                    for (int j = 0; j < args.length; j++) {
                        args[j] = arguments.get(j);
                    }
                    JSONArray ids = command.optJSONArray("components");
                    Map<String, Object> components = new HashMap<>();
                    for (int j = 0; ids != null && j < ids.length(); j++) {
                        components.put(ids.getString(j), mTexts.get(ids.getString(j)));
                    }
                    JSONObject flags = command.optJSONObject("flags");
                    JSONArray names = flags == null ? null : flags.names();
                    Map<String, Object> flagMap = new HashMap<>();
                    for (int j = 0; names != null && j < names.length(); j++) {
                        flagMap.put(names.getString(j), flags.get(names.getString(j)));
                    }
                    Log.i("Stub", "APLController SendEvent " + command);
                    // The sources map is always empty in this stub, while the real renderer fills
                    // it with details of the component that raised the event.
                    callback.onSendEvent(args, components, new HashMap<>(), flagMap);
                }
            }
        } catch (JSONException e) {
            Log.i("Stub", "APLController.executeCommands unreadable: " + e.getMessage());
        }
        reportVisualContext(true);
    }

    @Override
    public boolean onPreDraw() {
        reportVisualContext(false);
        return true;
    }

    /** Tells the options' listener the document's visual context: always, or only when it changed. */
    private void reportVisualContext(boolean always) {
        IVisualContextListener listener = mOptions == null ? null : mOptions.getVisualContextListener();
        float visibility = mView.isShown() && mView.getGlobalVisibleRect(new Rect()) ? mView.getAlpha() : 0;
        for (Object v = mView.getParent(); v instanceof View; v = ((View) v).getParent()) {
            visibility *= ((View) v).getAlpha();
        }
        try {
            // This context holds only an empty viewport tag, a type and, when below 1, a
            // visibility; the real renderer's visual context also describes the components on
            // screen, such as their ids, positions and children.
            JSONObject context = new JSONObject().put("tags", new JSONObject().put("viewport", new JSONObject()))
                    .put("type", mView.getText().length() > 0 ? "text" : "empty");
            if (visibility < 1) {
                context.put("visibility", visibility);
            }
            if (listener != null && (always || !context.toString().equals(mVisualContext))) {
                mVisualContext = context.toString();
                Log.i("Stub", "APLController visual context " + mVisualContext);
                listener.onVisualContextUpdate(context);
            }
        } catch (JSONException e) {
            Log.i("Stub", "APLController visual context unwritable: " + e.getMessage());
        }
    }

    public List<String> getExecutedCommands() {
        return mExecutedCommands;
    }

    public void finishDocument() {
        Log.i("Stub", "APLController.finishDocument");
        // Only the text view is detached in this stub; the real method also ends the document's
        // processing and releases what the document holds.
        ViewGroup parent = (ViewGroup) mView.getParent();
        if (parent != null) {
            parent.removeView(mView);
        }
    }

    public static class APLException extends Exception {
        public APLException(String message) {
            super(message);
        }
    }
}
