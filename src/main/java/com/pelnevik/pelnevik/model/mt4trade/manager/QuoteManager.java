/*
 * Lazily creates one process-wide QuoteManager that owns a single QuoteHelper; the socket handler
 * writes quotes into it, and the candle cache reads quotes from it.
 */
package com.pelnevik.pelnevik.model.mt4trade.manager;

import com.pelnevik.pelnevik.model.mt4trade.manager.helper.QuoteHelper;

public class QuoteManager {
    private static QuoteManager instance;

    /*行情*/
    private QuoteHelper quoteHelper;

    private QuoteManager() {
        this.quoteHelper = new QuoteHelper();

    }

    /**
     * Synchronized on the class, so simultaneous first calls still build only one instance and one
     * helper.
     */
    public synchronized static QuoteManager getInstance() {
        if (instance == null) {
            instance = new QuoteManager();
        }

        return instance;
    }

    public QuoteHelper getCurrentQuoteHelper() {
        return quoteHelper;
    }


}
