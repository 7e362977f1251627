/*
 * Exposes ad state and the record-audio and write-storage permission flags to the UI as LiveData.
 * Each ad value comes from a flow on AdsUseCase, is shared in viewModelScope with the latest value
 * replayed, and is then turned into LiveData. The two permission flags are read once when the
 * ViewModel is built. After that they change only when the matching update method is called.
 */
package app.android.modernrecforge

import ads.AdsUseCase
import app.config.AdsConfig
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.shareIn
import logging.AppLogger
import permissions.RecordAudioPermissionGrantedUseCase
import permissions.WriteStoragePermissionGrantedUseCase

class ActivityMainViewModel(
    private val writeExternalStoragePermissionGrantedUseCase: WriteStoragePermissionGrantedUseCase,
    private val recordAudioPermissionGrantedUseCase: RecordAudioPermissionGrantedUseCase,
    private val adsUseCase: AdsUseCase
) : ViewModel() {

    override fun onCleared() {
        AppLogger.debug("#### onCleared ####")
        super.onCleared()
    }

    /**
     * This raw flow, not its shared form, is collected twice: once by adsEnabledState and once by
     * combine in showAdsState.
     */
    private val adsEnabledFlow = adsUseCase.observeAdsEnabled()
    /**
     * WhileSubscribed keeps the upstream running only while a collector is active. A replay of 1
     * hands a new collector the latest value at once.
     */
    private val adsEnabledState = adsEnabledFlow
        .shareIn(viewModelScope, SharingStarted.WhileSubscribed(), 1)
        .asLiveData()

    private val adsReadyFlow = adsUseCase.observeAdsReady()
    private val adsReadyState = adsReadyFlow
        .shareIn(viewModelScope, SharingStarted.WhileSubscribed(), 1)
        .asLiveData()

    /**
     * combine emits nothing until both sources have emitted. After that it emits a new Pair
     * whenever either source emits, for example (true, config).
     */
    private val showAdsState = combine(adsEnabledFlow, adsUseCase.observeAdsConfig()) { enabled, data -> Pair(enabled, data) }
        .shareIn(viewModelScope, SharingStarted.WhileSubscribed(), 1)
        .asLiveData()

    /**
     * Starts from a snapshot taken during construction. A permission granted later stays unseen
     * until updateWriteStoragePermission runs.
     */
    private val writeStoragePermissionGranted = MutableLiveData(
        writeExternalStoragePermissionGrantedUseCase
            .isGranted()
    )
    private val recordAudioPermissionGranted = MutableLiveData(
        recordAudioPermissionGrantedUseCase
            .isGranted()
    )

    init {
        AppLogger.debug("#### init ####")
    }

    val adsEnabledLiveData: LiveData<Boolean>
        get() = adsEnabledState
    val adsReadyLiveData: LiveData<Boolean>
        get() = adsReadyState
    /**
     * Each call returns the same shared instance, so every observer sees one common stream.
     */
    fun getAdsWithDataLiveData(): LiveData<Pair<Boolean, AdsConfig>> {
        return showAdsState
    }
    val writeStoragePermissionLiveData: LiveData<Boolean>
        get() = writeStoragePermissionGranted
    val recordAudioPermissionLiveData: LiveData<Boolean>
        get() = recordAudioPermissionGranted

    fun updateRecordAudioPermission() {
        // setValue must run on the main thread; calling this from a background thread makes
        // LiveData throw.
        recordAudioPermissionGranted.setValue(recordAudioPermissionGrantedUseCase.isGranted())
    }

    fun updateWriteStoragePermission() {
        writeStoragePermissionGranted.setValue(writeExternalStoragePermissionGrantedUseCase.isGranted())
    }

    fun showAds() {
        adsUseCase.showAds()
    }
}
