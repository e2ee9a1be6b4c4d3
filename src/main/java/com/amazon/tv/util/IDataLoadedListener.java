package com.amazon.tv.util;

/**
 * Notified once the primary data of an object has finished loading.
 */
public interface IDataLoadedListener {

   /**
    * Carries no payload; listeners need their own reference to the loaded object.
    */
   public void primaryDataLoaded();
}
