/*
 * Wraps the package-private test support so that tests in other packages can start the layout
 * manager with the shared test payload, wait for updates by request type and finish. await keeps
 * the composition of the update it returns, and awaitComposition and lastComposition both read
 * that; lastComposition gives null until an await has returned.
 */
package com.amazon.layoutmanager.common;

import com.amazon.layoutmanager.common.model.Composition;

import stubs.voice.VoiceServices;

/** Lets tests of the other layout manager packages start the layout manager as the app does. */
public final class LayoutManagerTestAccess {
    private final LayoutCoreTestSupport support;
    private Composition last;

    private LayoutManagerTestAccess(LayoutCoreTestSupport support) {
        this.support = support;
    }

    public static LayoutManagerTestAccess start() {
        return new LayoutManagerTestAccess(LayoutCoreTestSupport.start());
    }

    public VoiceServices services() {
        return support.services;
    }

    public void initialize() {
        support.initialize(LayoutManagerTest.PAYLOAD);
    }

    public Transaction await(Transaction.RequestType type) throws InterruptedException {
        LayoutCoreTestSupport.Update update = support.await(type);
        last = update.composition;
        return update.transaction;
    }

    public Composition awaitComposition(Transaction.RequestType type) throws InterruptedException {
        await(type);
        return last;
    }

    /** Waits, running the main looper, until the condition holds. */
    public static void awaitTrue(java.util.concurrent.Callable<Boolean> condition) throws Exception {
        LayoutCoreTestSupport.awaitTrue(condition);
    }

    public static void finish() throws Exception {
        LayoutCoreTestSupport.finish();
    }

    public Composition lastComposition() {
        return last;
    }
}
