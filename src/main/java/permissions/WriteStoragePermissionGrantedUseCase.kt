/*
 * Tells whether the write-storage permission is held, without requesting it.
 */
package permissions

interface WriteStoragePermissionGrantedUseCase {
    fun isGranted(): Boolean
}
