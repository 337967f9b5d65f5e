/*
 * Wraps SeenByMessageData; data has a private setter, so callers can only read it.
 */
package com.r7.ucall.models

class SeenByMessageModel: BaseModel() {
    var data: SeenByMessageData? = null
        private set
}
