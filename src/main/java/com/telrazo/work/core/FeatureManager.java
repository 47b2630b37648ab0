/*
 * Keeps a static list of plugin features and sends events and lifecycle calls to them. addFeature
 * loads a class by name from the feature plugin package and appends the new instance. onEvent and
 * the init, stop, resume and destroy methods then visit every registered feature in the order it
 * was added.
 */
package com.telrazo.work.core;

import android.app.Activity;
import android.util.Log;

import com.telrazo.work.plugin.Feature;

import java.util.Vector;

public final class FeatureManager {

    public static final String LOG_TAG = "FeatureManager";

    private static Vector<Feature> features = new Vector<Feature>();

    /**
     * Returns null instead of throwing when the class is missing, not accessible or not
     * instantiable; for example "Foo" resolves to com.telrazo.work.plugin.feature.Foo.
     */
    public static Feature addFeature(String featuretypename) {
        Feature feature = null;

        try {
            feature = (Feature) Class.forName("com.telrazo.work.plugin.feature." + featuretypename).newInstance();
            features.add(feature);
        } catch (IllegalAccessException e) {
            return null;
        } catch (InstantiationException e) {
            return null;
        } catch (ClassNotFoundException e) {
            return null;
        }

        return feature;

    }

    /**
     * Removal matches by equals and returns false when the feature was never added.
     */
    public static boolean removeFeature(Feature feature) {
        return features.remove(feature);
    }

    /**
     * Every feature receives each event in insertion order; the isEmpty check only avoids creating
     * an iterator.
     */
    public static void onEvent(int eventId, Object obj) {
        if (!features.isEmpty()) {
            for (Feature feature : features) {
                feature.onEvent(eventId, obj);
            }
        }
    }

    protected static void initFeatures(Activity activity) {
        if (!features.isEmpty()) {
            for (Feature feature : features) {
                feature.onCreate(activity);
                Log.d(LOG_TAG, feature.getName() + " has initilized.");
            }
        }
    }

    protected static void destoryFeatures() {
        if (!features.isEmpty()) {
            for (Feature feature : features) {
                feature.onDestroy();
                Log.d(LOG_TAG, feature.getName() + " has destroyed.");
            }
        }
    }

    protected static void stopFeatures() {
        if (!features.isEmpty()) {
            for (Feature feature : features) {
                feature.onStop();
                Log.d(LOG_TAG, feature.getName() + " has stopped.");
            }
        }
    }

    protected static void resumeFeatures() {
        if (!features.isEmpty()) {
            for (Feature feature : features) {
                feature.onResume();
                Log.d(LOG_TAG, feature.getName() + " has resumed.");
            }
        }
    }

}
