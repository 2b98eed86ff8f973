/*
 * Suspend lambda bound to an AccountService. create builds a copy tied to the new completion, and
 * invoke runs that copy at once and returns x8.n_2.a. invokeSuspend calls auth.d() and passes null
 * to user.i and profile.i. It then hands AccountState.LOGGED_OUT to state.j, all without
 * suspending.
 */
package app.tracking;

public final class ViewModelCoroutine extends D8.i_2 implements K8.c_2 {

    public final AccountService viewModel;

    public ViewModelCoroutine(final AccountService viewModel, B8.d_2 completion) {
        super(2, completion);
        this.viewModel = viewModel;
    }

    @Override
    public final B8.d_2 create(Object value, B8.d_2 completion) {
        return new ViewModelCoroutine(this.viewModel, completion);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        ViewModelCoroutine coroutine = (ViewModelCoroutine)this.create((ba.D_2)scope, (B8.d_2) completion);
        x8.n_2 unit = x8.n_2.a;
        coroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        C8.a_2 suspended = C8.a_2.COROUTINE_SUSPENDED;
        L3.b_2.N(result);
        
        AccountService viewModel = this.viewModel;
        
        viewModel.auth.d();
        
        viewModel.user.i(null);
        viewModel.profile.i(null);
        
        AccountState loggedOut = AccountState.LOGGED_OUT;
        ea.Q_2 state = viewModel.state;
        state.j(null, loggedOut);

        return x8.n_2.a;
    }
}
