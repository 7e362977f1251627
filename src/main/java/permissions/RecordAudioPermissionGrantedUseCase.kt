/*
 * Tells whether the record-audio permission is held, without requesting it.
 */
package permissions

interface RecordAudioPermissionGrantedUseCase {
    fun isGranted(): Boolean
}
