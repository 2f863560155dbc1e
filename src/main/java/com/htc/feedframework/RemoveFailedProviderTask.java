/*
 * A Runnable that, when run, logs the metadata it was built with and has the manager's database
 * helper remove that provider; both references are fixed at construction.
 */
package com.htc.feedframework;

import com.htc.feedframework.util.Logger;

class RemoveFailedProviderTask implements Runnable{

    final FeedProviderManager manager;
    final FeedProviderScanner.FeedProviderMeta removeProviderMeta;

    RemoveFailedProviderTask(FeedProviderManager manager, FeedProviderScanner.FeedProviderMeta removeProviderMeta){
        this.manager = manager;
        this.removeProviderMeta = removeProviderMeta;
    }

    @Override
    public void run(){
        Logger.i(FeedProviderManager.LOG_TAG, "remove load failed provider %s", removeProviderMeta);
        manager.getFeedDatabaseHelper().removeProvider(removeProviderMeta);
    }
  }
