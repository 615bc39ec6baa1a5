/*
 * Reads reading-record pages from ReadRecordStore on a background thread with AsyncTask, then
 * passes the result to BaseAccountPresenter's onSuccess or onError on the main thread.
 */
package com.telvizo.founder.product.memberCenter.presenter;

import android.content.Context;
import android.os.AsyncTask;

import com.telvizo.founder.product.ReaderApplication;
import com.telvizo.founder.product.memberCenter.ui.fragments.MyReadRecordListFragment;
import com.telvizo.founder.product.util.ReadRecordStore;

import java.util.List;

/**
 * 会员阅读记录界面Presenter
 */
public class ReadRecordListPresenter extends BaseAccountPresenter {

    public ReadRecordListPresenter(Context context, MyReadRecordListFragment myReadRecordListFragment, ReaderApplication application) {
        super(context, myReadRecordListFragment, application);
    }

    @Override
    protected void loadPage(int page) {
        new AsyncTask(){

            @Override
            protected Object doInBackground(Object[] params) {
                return ReadRecordStore.listRecords(context,application,page,ReadRecordListPresenter.this);
            }

            @Override
            protected void onPostExecute(Object result) {
                // A non-list result on page 0 reports an error with a null message; on later
                // pages, it is ignored and nothing is appended.
                if(result instanceof List){
                    onSuccess((List)result);
                }else if(page == 0){
                    onError(null);
                }
            }
        }.execute();
    }
}
