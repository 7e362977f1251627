package permissions

/**
 * Asks for the write-storage permission; ActivityMain re-reads the grant in the callback.
 */
interface StorageCheck {
    fun check(callback: (Result<Boolean>) -> Unit)
}
