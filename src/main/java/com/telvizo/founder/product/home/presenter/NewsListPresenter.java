/*
 * Drives the article list of one column. It chooses the endpoint, where style "-1" uses the
 * recommend and history endpoints and other styles use the per-user article URL. The response is
 * parsed into articles, ads and inserted modules. The page, loadingMore and refreshing fields are
 * shared state: reload and setColumn reset the page to 0, and loadMore increments it. Each
 * successful load moves lastFileId to the last article, probes the next page to decide whether
 * load-more stays on, and on a fresh load may request each module and show them once all have
 * answered. It also loads sub-columns, live notices, a single column and a cached fileId.
 */
package com.telvizo.founder.product.home.presenter;

import android.content.Context;

import com.telvizo.founder.product.ReaderApplication;
import com.telvizo.founder.product.bean.Column;
import com.telvizo.founder.product.core.cache.CacheManager;
import com.telvizo.founder.product.digital.callback.ApiListener;
import com.telvizo.founder.product.home.bean.InsertModuleBean;
import com.telvizo.founder.product.home.bean.LiveNotivceModel;
import com.telvizo.founder.product.home.callback.ColumnErrorView;
import com.telvizo.founder.product.home.callback.HomeView;
import com.telvizo.founder.product.home.callback.LiveNoticeView;
import com.telvizo.founder.product.home.data.ArticleApi;
import com.telvizo.founder.product.home.data.HomeRepository;
import com.telvizo.founder.product.home.data.NewsListLoader;
import com.telvizo.founder.product.memberCenter.beans.Account;
import com.telvizo.founder.product.common.ArticleParser;
import com.telvizo.founder.product.util.JsonParser;
import com.telvizo.founder.product.util.LogUtil;
import com.telvizo.founder.product.util.ReadHistoryManager;
import com.telvizo.founder.product.util.StringUtils2;
import com.telvizo.founder.product.welcome.beans.ColumnsResponse;
import com.telvizo.founder.product.welcome.data.AppRepository;
import com.telvizo.founder.product.welcome.presenter.AuthPresenter;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewsListPresenter implements AuthPresenter {

	/**
	 * Zero marks the first page; loadNewsListData treats page 0 as a recommend request.
	 */
	int	page=0;
	private	int columnIndex;
	private	Context	context;
	private ColumnErrorView subColumnView;
	private LiveNoticeView liveView;
	private	HomeView newsListView;
	private ReaderApplication app;
	private Column column;
	/**
	 * Set first from the argument of loadNewsListData, then replaced by the last parsed article's
	 * fileId once a response arrives.
	 */
	public int lastFileId;
	private	boolean refreshing;
	private	boolean loadingMore;
	/**
	 * Replaced only when a response carries a non-empty "adv" value, so earlier ads stay in place
	 * otherwise.
	 */
	private ArrayList<HashMap<String,String>> advList;
	private ArrayList<InsertModuleBean> insertModules;
	private	boolean isRecommend;
	/**
	 * Counts successful module responses against insertModules.size(); it is reset before
	 * loadModules and again after the last response.
	 */
	private	int	loadedModuleCount;
	private static final String TAG="h";

	public NewsListPresenter(Context c, HomeView view, Column column, int columnIndex, ReaderApplication application) {
		this.context = c;
		this.newsListView = view;
		this.column = column;
		this.columnIndex = columnIndex;
		app = application;
		
	}

	public	void setSubColumnView(ColumnErrorView view)
	{
		this.subColumnView=view;
	}
	
	 public	void setLiveView(LiveNoticeView view)
	 {
		 this.liveView=view;
	 }
	 
	@Override
	public void start() {
		// The first load is page 0 with lastFileId 0 and may be served from the cache.
		newsListView.showLoading();
		
		loadNewsListData(0, 0,true);
	}

	/**
	 * 加载新闻列表
	 * @param lastFileId 上次的最后fileid
	 */
	public void loadNewsList(int columnStyleIndex,int lastFileId) {

		loadNewsListData(columnStyleIndex, lastFileId, true);
		
		
	}

	/**
	 * Builds the listener first and then sends the request. For style "-1" it calls the
	 * parameter-based loader, otherwise the cached loader, which gets useCache. The
	 * columnStyleIndex argument does not take part.
	 */
	public	void loadNewsListData(int columnStyleIndex,int lastFileId,boolean useCache)
	{
		LogUtil.debug(TAG+"loadNewsListData--time");
		this.lastFileId=lastFileId;
		isRecommend=false;
		// Only page 0 counts as a recommend request; for style "-1" this picks "recommendList"
		// over "historyRecList".
		if(page==0)
		{
			isRecommend=true;
		}
		ApiListener<String> listener=new ApiListener<String>()
		{

			@Override
		  public	void onStart()
		{
				// A load-more asks the view for the bottom indicator (false, true); any other load
				// asks for the top one (true, false).
				if(loadingMore){
					//列表滚动到底部加载项目
			
				newsListView.setRefreshing(false,true);
				}else{
					//全新加载列表时加载项目
					newsListView.setRefreshing(true,false);
				}
			
			
		}
			
			@Override
			public	void  onSuccess(String data)
			{
				newsListView.hideLoading();
				HashMap<String, Object> result;
				result = new HashMap<String, Object>();


				try {

					// A body without the text "list" skips all parsing, leaving result empty, so
					// the view is given an empty article list rather than an error.
					if (!StringUtils2.isEmpty(data) && data.contains("list")) {
						JSONObject json = new JSONObject(data);
						String list = json.getString("list");
						if (!StringUtils2.isEmpty(list)) {

							result.put("version", "0");

							result.put("hasMore", true);
							result.put("articles", list);

						}

						// The "num" count is stored under the column name only when it is
						// positive. When "num" is absent, "recommendCount" is set to "0" in the
						// map instead.
						if(json.has("num")){
							int	recommendCount=Integer.valueOf(json.getString("num"));
							if(recommendCount>0){
								ReadHistoryManager.getInstance(app).putCount(column.getColumnName(), recommendCount);
							}
						}else{
							result.put("recommendCount", "0");
						}

						HashSet<Integer> docIds = new HashSet<Integer>();

						if (json.has("docList"))
						{
							JSONArray docListJson = json.getJSONArray("docList");

							for (int i = 0; i < docListJson.length(); i++)
							{
								docIds.add(docListJson.getInt(i));
							}
						}

						// Modules are read only on a fresh load; a load-more clears insertModules,
						// so load-more pages never trigger module requests.
						if (!loadingMore)
						{
							if (json.has("modules"))
							{
								//解析模块
								Type modulesType = new com.google.gson.reflect.TypeToken<ArrayList<InsertModuleBean>>()
								{
								}.getType();
								String modulesJson = json.optString("modules");
								insertModules = new com.google.gson.Gson().fromJson(modulesJson, modulesType);
							}
							else
							{
								insertModules = null;
							}
						}
						else
						{
							insertModules = null;
						}

						ReaderApplication app = (ReaderApplication) context.getApplicationContext();
						// Every id in "docList" is added to the application's favoriteIds set,
						// which accumulates across loads.
						app.favoriteIds.addAll(docIds);

						// Style "-1" takes load-more availability from the server's hasMore, and
						// the other styles use checkHasMore further down instead.
						if (column.getColumnStyle().equals(String.valueOf(-1)))
						{
							//阅读历史推荐列表更加hasMore显示上啦加载更多
							boolean hasMore = json.optBoolean("hasMore");
							newsListView.setLoading(hasMore);
						}
						//获取广告列表
						String advs = json.getString("adv");
						// The getString call above throws when "adv" is missing, which sends
						// control to the catch with "articles" already stored.
						if (!StringUtils2.isEmpty(advs)) {
							Type advsType = new com.google.gson.reflect.TypeToken<ArrayList<HashMap<String, String>>>()
							{
							}.getType();
							advList = new com.google.gson.Gson().fromJson(advs, advsType);
						}

					}

				} catch (Exception e) {
					e.printStackTrace();
					// The error screen appears only if the failure came before "articles" was
					// stored. For example, a body with a "list" but no "adv" still shows its
					// articles, but without updated ads.
					if (!result.containsKey("articles")) {
						newsListView.showError("");
						return;
					}
				}

				ArrayList<HashMap<String, String>> articles = ArticleParser.parseArticles(result);

				// The last article's fileId becomes the cursor that checkHasMore and the next
				// loadMore use.
				int lenght = articles.size();
				if (lenght > 0) {
					HashMap<String, String> lastArticle = articles.get(lenght - 1);
					if (lastArticle != null) {
						if (lastArticle.containsKey("fileId")) {

							NewsListPresenter.this.lastFileId = Integer
									.parseInt(lastArticle.get("fileId").toString());
						}
					}

					newsListView.showState(NewsListPresenter.this.lastFileId);

				} else {
					newsListView.showState(NewsListPresenter.this.lastFileId);
				}

				if (!column.getColumnStyle().equals(String.valueOf(-1)))
				{
					// Probes page + 1 from the new cursor to decide whether the list keeps
					// offering load-more.
					checkHasMore(NewsListPresenter.this.lastFileId);
				}

				LogUtil.debug(TAG+"-loadNewsListData-thisLastdocID:" + NewsListPresenter.this.lastFileId);

				LogUtil.debug(TAG+"-loadNewsListData-isLoadMore:" + loadingMore);

				// Load-more batches go to showBanners. Fresh loads with modules show the sections
				// at once; for style indexes other than 225, 203 and 204 they also start module
				// requests, whose merged result arrives later through showModules.
				if (loadingMore)
				{
					newsListView.showBanners(articles);
				}
				else if (insertModules != null && insertModules.size() > 0)
				{
					if (column != null && (column.getColumnStyleIndex() == 225
							|| column.getColumnStyleIndex() == 203
							|| column.getColumnStyleIndex() == 204))
					{
						newsListView.showSections(articles, advList);
					}
					else
					{
						loadedModuleCount=0;
						//如果存在栏目模块，请求模块数据
						loadModules(insertModules);
						newsListView.showSections(articles, advList);
					}
				}
				else
				{
					newsListView.showSections(articles, advList);
				}
			}
			
			@Override
			public void onError(String error) {
				newsListView.hideLoading();
				newsListView.showError("");
			}
		};

		String urlParams = "";

		if (column.getColumnStyle().equals(String.valueOf(-1)))
		{
			if (isRecommend)
			{
				urlParams = app.apiAddress + "recommendList";
			}
			else
			{
				urlParams = app.apiAddress + "historyRecList";
			}
			LogUtil.debug(TAG+"-loadNewsListData-urlParams:" + urlParams);
			// The recommend parameters depend on the column's full node name and the current page.
			HashMap<String, String> params = ReadHistoryManager.getInstance(app).getRecommendParams(column.getFullNodeName(), page);
			NewsListLoader.getInstance().loadNewsListWithParams(isRecommend,urlParams,params,listener);
		}
		else
		{
			// The URL takes the current page and the lastFileId just stored above.
			urlParams = ArticleApi.buildArticlesUrlForUser(app.apiAddress,column.getColumnId(), 0, this.lastFileId, page, app.getAccount(),column);
			LogUtil.debug(TAG+"-loadNewsListData-urlParams:" + urlParams);
			NewsListLoader.getInstance().loadNewsListCached(isRecommend,urlParams,listener,useCache);

		}
	}


	/**
	 * Sends one request per module. Without a logged-in user id the URL ends in "&userID=0", e.g.
	 * apiAddress + "moduleView?id=7&userID=0".
	 */
	private void loadModules(final ArrayList<InsertModuleBean> insertModules)
	{
		// Each module's request runs on its own, and the responses may come back in any order;
		// ModuleCallback merges them.
		for (final InsertModuleBean insertModule : insertModules)
		{
			StringBuffer		urlParams = new StringBuffer();
			
			urlParams.append(app.apiAddress);
			urlParams.append("moduleView");
			urlParams.append("?id=");
			urlParams.append(insertModule.module);
			Account account = ReaderApplication.getInstance().getAccount();
			if(account!=null&&!StringUtils2.isEmpty(account.getData().getUserid())){
				urlParams.append("&userID=");
				urlParams.append(account.getMember().getUserid());
			}else{
				urlParams.append("&userID=0");
			}
			String url = urlParams.toString();
			ModuleCallback callback = new ModuleCallback(insertModule);
			
			// The callback keeps its own module, but merging matches on the returned data, not on
			// that field.
			NewsListLoader.getInstance().loadModule(url, insertModule, callback);
		}
	}

	/**
	 * Copies each module response into the matching entry of insertModules, matched by equal
	 * module value. After as many successes as the list holds, it filters out empty modules and
	 * shows them. onError does not add to the count.
	 */
	class ModuleCallback implements ApiListener<InsertModuleBean>
	{
		private InsertModuleBean module;

		public ModuleCallback(InsertModuleBean insertModule)
		{
			this.module = insertModule;
		}
		@Override
		public void onStart()
		{
		}
		@Override
		public void onSuccess(InsertModuleBean data)
		{
			if (insertModules != null && insertModules.size() > 0)
			{
				for (InsertModuleBean bean : insertModules)
				{
					if (bean.module == data.module)
					{
						bean.columns = data.columns;
						bean.articles = data.articles;
						bean.hasMore = data.hasMore;
						break;
					}
				}
			}

			try
			{

				loadedModuleCount++;

				// With three modules, the third success raises the count to 3, resets it to 0,
				// replaces insertModules with the filtered copy and calls showModules.
				if (insertModules.size() == loadedModuleCount  )
				{
					loadedModuleCount=0;
					insertModules=filterEmptyModules(insertModules);
					newsListView.showModules(null, advList, insertModules);
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}


		}

		@Override
		public void onError(InsertModuleBean error)
		{
		}
	}

	/**
	 * Starts again from page 0 and lastFileId 0 with the cache bypassed, so the data comes from
	 * the network.
	 */
	public	void	reload(){
		refreshing=true;
		loadingMore=false;
		page=0;
		loadNewsListData(0,0,false);
	}
	
	/**
	 * Raises the page before loading, so the request and checkHasMore use the new page; this path
	 * allows the cache.
	 */
	public	void	loadMore(int lastFileId){
		page++;
		refreshing=false;
		loadingMore=true;
		loadNewsList(0, lastFileId);
	}
	/**
	 * Switching columns resets paging and loads the new column's first page, allowing the cache.
	 */
	public	void	setColumn(Column newColumn){
		column=newColumn;
		refreshing=true;
		loadingMore=false;
		page=0;
		loadNewsListData(0,0,true);
	}

	
	/** 
	 * 预判断是否还有更多加载
	 */
	public void checkHasMore(final int fileId) {
		// Requests the page after the current one from the given fileId. Any article turns
		// load-more on, and none turns it off. Parse failures are ignored, leave result empty, and
		// so also count as none. Styles "-1" are skipped here.
		int pageLoad = page + 1;
		String urlParams = "";

		if (!column.getColumnStyle().equals(String.valueOf(-1))) {

			urlParams = ArticleApi.buildArticlesUrlForUser(app.apiAddress,column.getColumnId(), 0, fileId, pageLoad, app.getAccount(),column);
			LogUtil.debug(TAG+"-loadNewsListData-urlParams:" + urlParams);
			NewsListLoader.getInstance().loadArticles(urlParams,new ApiListener<String>()
			{

				@Override
				public void onStart()
				{
					
				}
				
				@Override
				public void onSuccess(String response) {
	
					String data = StringUtils2.clean(response);
					HashMap<String, Object> result =new HashMap<String, Object>();
					try {
	
						String list = "";
	
						if (!StringUtils2.isEmpty(data) && data.contains("list")) {
	
						JSONObject json = new JSONObject(data);
						list = json.getString("list");

						if (!StringUtils2.isEmpty(list)) {
	
						result.put("version", "0");
	
						result.put("hasMore", true);
						result.put("articles", list);
							}
						}
	
					} catch (Exception e) {
	
	
					}
					ArrayList<HashMap<String, String>>articles = ArticleParser.parseArticles(result);
				
		
			
					int lenght = articles.size();
					if (lenght > 0) {
						newsListView.setLoading(true);
	
					} else {
						newsListView.setLoading(false);
					}
					
				}
				
				@Override
				public void onError(String error) {
					
					newsListView.setLoading(false);
					newsListView.showError("");
				}
			});
		}

	}

	public void loadSubColumns()
	{
		requestSubColumns();
	}


	private	void requestSubColumns(){

		// Passes the site id, the column id and "0" as strings; a null parse result, a null column
		// list or a request error all report the same message.
		AppRepository.getInstance().loadColumns(ReaderApplication.siteId+"",column.getColumnId()+"","0",new ApiListener<String>() {

			@Override
			public void onSuccess(String data) {
				
				ColumnsResponse response = null;
				try {
					response = JsonParser.fromJson(data, ColumnsResponse.class);
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (response != null && response.columns != null) {
					
					subColumnView.showColumns(response.columns);
					
				} else {
					subColumnView.showError2("三级栏目获取失败");
				}
			}

			@Override
			public void onError(String error) {
				subColumnView.showError2("三级栏目获取失败");
			}

			@Override
			public void onStart()
			{
				
			}
		});

	}


	/** 
	 * 获取栏目缓存中第一条文章的fileId
	 * @return int    返回类型 
	 */
	public int getCachedLastFileId() {
		// The URL is built with lastFileId 0 and page 0, matching the first-page request. Combined
		// with the site id, it forms the cache key.
		int	lastfileID = 0;
		String urlParams = ArticleApi.buildArticlesUrlForUser(app.apiAddress,column.getColumnId(), 0, 0, 0, app.getAccount(),column);
		CacheManager cache = CacheManager.get(ReaderApplication.instance);
		String	cachekey="news_list_"+urlParams+"_siteID_"+ReaderApplication.siteId;
		String data = cache.getAsString(cachekey);

		try {

			if (!StringUtils2.isEmpty(data) && data.contains("list")) {
				JSONArray	json = new JSONObject(data).getJSONArray("list");

				if (json != null && json.length() > 0) {
					lastfileID = json.getJSONObject(0).getInt("fileId");

				}

			}

		} catch (Exception ex) {

		}
		// Stays 0 when nothing is cached, when "list" is missing or empty, or when parsing fails.
		return lastfileID;
	}

	/**
	 * Works on a copy, so the input list is not changed. A null or empty input is returned as it
	 * is.
	 */
	public	ArrayList<InsertModuleBean>	filterEmptyModules(ArrayList<InsertModuleBean> insertModules){
		ArrayList<InsertModuleBean>	newInsertModules=new ArrayList<InsertModuleBean>();
		if(insertModules==null||insertModules.size()==0){
			return insertModules;
		}
		
		newInsertModules.addAll(insertModules);
		for(InsertModuleBean	module:insertModules){
			// Types 0 and 4 are kept whatever their content. Other modules are dropped when their
			// articles are null or parse to an empty list; a parse exception keeps the module. A
			// null entry falls to the else branch and is removed.
			if(module!=null&&(module.type==0||module.type==4)){
				continue;
			}
			if(module!=null&&module.articles!=null){
				if(module!=null&&module.articles!=null){
					try {
						ArrayList<HashMap<String,String>> moduleList=ArticleParser.parseArticles(module.articles.toString());
						if((moduleList==null||moduleList.size()==0)&&newInsertModules.contains(module))
						{
							newInsertModules.remove(module);
						}
					} catch (Exception e) {
						
					}
				}
			}else{
				if(newInsertModules.contains(module)){
					newInsertModules.remove(module);
				}
				
			}
		}
		return	newInsertModules;
	}

	public void loadLiveNotice(String address, String siteId) {
		String uri = address+"liveComing?siteID=" + siteId;
		NewsListLoader.getInstance().loadColumnDetail(uri,new ApiListener<String>(){

			@Override
			public void onStart()
			{
			}

			@Override
			public void onSuccess(String data)
			{
				// An empty body or a null parse result leaves the live view without a call; only a
				// request error passes null.
				if (StringUtils2.isEmpty(data)) return;
				LiveNotivceModel.LiveNotivceResponse response = JsonParser.fromJson(data, LiveNotivceModel.LiveNotivceResponse.class);
				if (response == null) return;
				liveView.showLiveNotices((ArrayList) response.list);
			}

			@Override
			public void onError(String error)
			{
				liveView.showLiveNotices(null);
			}
			
		});
	}



	/**
	 * The same request and handling as ColumnPresenter.loadColumn, but the result goes to the list
	 * view: an empty body or a null column calls nothing, and a failure shows null.
	 */
	public void loadColumn(int id)
	{
		String apiAddress = app.apiAddress;
		String urlChild = apiAddress + "getColumn?siteId=" + ReaderApplication.siteId + "&columnId=" + id;
		HomeRepository.getInstance().loadHome(urlChild, new ApiListener<String>()
			{

				@Override
				public void onStart()
				{
				}

				@Override
				public void onSuccess(String columnJson)
				{
					try
					{
						if (!StringUtils2.isEmpty(columnJson))
						{
							Column	child = JsonParser.fromJson(columnJson, Column.class);
							if (child != null)
							{
								newsListView.showColumn(child);
							}
						}

					}
					catch (Exception e)
					{e.printStackTrace();
						newsListView.showColumn(null);
					}
				}

				@Override
				public void onError(String error)
				{
					newsListView.showColumn(null);
				}
			});
	}
	
}
