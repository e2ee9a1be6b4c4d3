// Stand-in for the APL renderer's controller (com.amazon.apl.android.APLController): no APL engine runs here. A
// document is shown as one plain TextView holding the "text" values of its components, in document order; the
// packages it imports are fetched through the options' package loader (and not rendered); commands sent to a
// document are logged and kept.
package com.amazon.apl.android;

import android.content.Context;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.TextView;

import com.amazon.apl.android.dependencies.IPackageLoader;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import java.util.ArrayList;
import java.util.List;

public final class APLController {
    private static boolean sInitialized;

    private final TextView mView;
    private final List<String> mExecutedCommands = new ArrayList<>();

    private APLController(TextView view) {
        mView = view;
    }

    public static synchronized void initializeAPL(Context context, RuntimeConfig runtimeConfig) {
        Log.i("Stub", "APLController.initializeAPL " + context.getPackageName() + " " + runtimeConfig);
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
        try {
            Object json = new JSONTokener(document).nextValue();
            collectText(json, text);
            fetchImports(json, options);
        } catch (JSONException | ClassCastException e) {
            throw new APLException("Invalid APL document: " + e.getMessage());
        }
        TextView view = new TextView(parent.getContext());
        view.setText(text.toString());
        parent.addView(view);
        return new APLController(view);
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

    private static void collectText(Object node, StringBuilder out) throws JSONException {
        if (node instanceof JSONObject) {
            JSONObject object = (JSONObject) node;
            Object text = object.opt("text");
            if (text instanceof String) {
                if (out.length() > 0) {
                    out.append('\n');
                }
                out.append((String) text);
            }
            JSONArray names = object.names();
            for (int i = 0; names != null && i < names.length(); i++) {
                String name = names.getString(i);
                if (!"text".equals(name)) {
                    collectText(object.get(name), out);
                }
            }
        } else if (node instanceof JSONArray) {
            JSONArray array = (JSONArray) node;
            for (int i = 0; i < array.length(); i++) {
                collectText(array.get(i), out);
            }
        }
    }

    public void executeCommands(String commands) {
        Log.i("Stub", "APLController.executeCommands " + commands);
        mExecutedCommands.add(commands);
    }

    public List<String> getExecutedCommands() {
        return mExecutedCommands;
    }

    public void finishDocument() {
        Log.i("Stub", "APLController.finishDocument");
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
