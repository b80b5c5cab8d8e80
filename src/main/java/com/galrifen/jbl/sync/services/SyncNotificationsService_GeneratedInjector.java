/*
 * Declares the hook through which a SyncNotificationsService receives its injected fields.
 */
package com.galrifen.jbl.sync.services;

public interface SyncNotificationsService_GeneratedInjector {
  void injectSyncNotificationsService(SyncNotificationsService syncNotificationsService);
}
