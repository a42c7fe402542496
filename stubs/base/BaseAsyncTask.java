// Stand-in for the Fyber SDK's internal base of asynchronous requests (base.BaseAsyncTask).
package base;

public abstract class BaseAsyncTask<R, E extends Exception> {
}
