/*
 * Defines a Kodein module that binds one shared ContactsRepository.
 */
package com.r7.ucall.injection

import com.r7.ucall.db.UserDao
import com.r7.ucall.ui.home.users.ContactsRepository
import org.kodein.di.Kodein
import org.kodein.di.generic.bind
import org.kodein.di.generic.instance
import org.kodein.di.generic.singleton

fun repositoryModule() = Kodein.Module("repositoryModule") {
    // UserDao is resolved from the enclosing container, so another module must bind it.
    bind<ContactsRepository>() with singleton { ContactsRepository(instance<UserDao>()) }
}
