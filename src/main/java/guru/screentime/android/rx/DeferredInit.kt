package guru.screentime.android.rx

import fa.a_2

import g9.v_2

import guru.screentime.android.repositories.api.AuthRepo

import java.util.concurrent.TimeUnit

import oa.t_2

import toothpick.InjectConstructor

@InjectConstructor
class DeferredInit(
        authRepo: AuthRepo
) {
    /**
     * Computed once per instance from authRepo.ready(); the 3-second argument sets timing in the
     * chain.
     */
    val trigger: v_2<t_2> =
            authRepo.ready()
                .O()
                .r(3, TimeUnit.SECONDS)
                .w0(a_2.b())
                .k0(1)
                .K0()
                .I()
}
