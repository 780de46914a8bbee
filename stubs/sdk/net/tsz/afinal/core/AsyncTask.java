// Stand-in for afinal's core.AsyncTask: the platform's android.os.AsyncTask under afinal's name.
package net.tsz.afinal.core;

public abstract class AsyncTask<Params, Progress, Result> extends android.os.AsyncTask<Params, Progress, Result> {
}
