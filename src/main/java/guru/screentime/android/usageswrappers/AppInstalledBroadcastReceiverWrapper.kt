package guru.screentime.android.usageswrappers

import guru.screentime.usages.misc.Logger
import guru.screentime.usages.upload.AppInstalledBroadcastReceiver
import guru.screentime.usages.upload.DeviceAppsUploader

/**
 * The app-installed receiver with the app's uploader and logger.
 */
class AppInstalledBroadcastReceiverWrapper(
    deviceAppsUploader: DeviceAppsUploader,
    logger: Logger
) : AppInstalledBroadcastReceiver(deviceAppsUploader, logger)
