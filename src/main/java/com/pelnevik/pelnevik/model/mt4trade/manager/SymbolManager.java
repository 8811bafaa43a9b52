/*
 * Lazily creates one process-wide SymbolManager holding a single SymbolHelper, into which the
 * socket handler writes symbol lists and group data.
 */
package com.pelnevik.pelnevik.model.mt4trade.manager;

import com.pelnevik.pelnevik.model.mt4trade.manager.helper.SymbolHelper;

public class SymbolManager {
    private static SymbolManager instance;

    /*symbol*/
    private SymbolHelper realSymbolHelper;

    private SymbolManager() {
        this.realSymbolHelper = new SymbolHelper();
    }

    /**
     * Class-level synchronization keeps concurrent first calls from creating two instances.
     */
    public synchronized static SymbolManager getInstance() {
        if (instance == null) {
            instance = new SymbolManager();
        }

        return instance;
    }

    public SymbolHelper getCurrentSymbolHelper() {
        return realSymbolHelper;
    }

}
