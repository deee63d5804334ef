/*
 * Supplies the shared KoMainRepository singleton as a no-argument function object.
 */
package com.iflytek.clst.component_ko.main

object DefaultKoMainRepositoryProvider : () -> KoMainRepository {

    override fun invoke(): KoMainRepository {
        return KoMainRepository.getInstance()
    }
}
