/*
 * Caches the account details fetched from the API. The sender set in init pushes edits back to the
 * API before they are persisted locally.
 */
package guru.screentime.android.repositories.store

import android.content.Context

import guru.screentime.android.repositories.api.ApiRepo
import guru.screentime.android.repositories.api.entities.AccountDetails

import toothpick.InjectConstructor

@InjectConstructor
class AccountRepo
constructor(
        context: Context,
        api: ApiRepo)
    : BaseRepo<AccountDetails>(context, {
    api.getAccountDetails()
            .map { it.accountDetails() }
}) {

    init {
        // sendAndPersist uses this; the update's result value is dropped, so only completion or
        // error counts.
        sender = Sender { accountDetails, _ ->
            api.accountDetailsUpdate(accountDetails)
                    .ignoreElement()
        }
    }
}
