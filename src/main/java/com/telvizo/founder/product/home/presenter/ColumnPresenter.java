/*
 * Loads a column's own record, its child columns and its article pages from the API, and pushes
 * each result to the attached HomeItemView. Every request goes through the shared HomeRepository
 * and reports back through an anonymous ApiListener. Failures reach the view as null. Article
 * paging uses the shared page counter: loadArticles resets it to 0, and loadMoreArticles advances
 * it before calling loadArticlesPage, so the first call must come before any load-more. Both
 * article paths store the last article's fileId in lastFileId and pass it to the view's scrollTo.
 */
package com.telvizo.founder.product.home.presenter;

import android.content.Context;

import com.telvizo.founder.product.ReaderApplication;
import com.telvizo.founder.product.bean.Column;
import com.telvizo.founder.product.digital.callback.ApiListener;
import com.telvizo.founder.product.home.callback.HomeItemView;
import com.telvizo.founder.product.home.data.HomeRepository;
import com.telvizo.founder.product.common.ArticleParser;
import com.telvizo.founder.product.util.JsonParser;
import com.telvizo.founder.product.util.StringUtils2;
import com.telvizo.founder.product.welcome.presenter.AuthPresenter;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public class ColumnPresenter implements AuthPresenter {

	private	Context	context;
	private HomeItemView dataView;
	private ReaderApplication app;
	/**
	 * Page number put in the getArticles URL; loadArticles sets it to 0 and loadMoreArticles adds
	 * 1 before each further page.
	 */
	private int page = 0;
	private	boolean loadingMore=false;
	/**
	 * Set from outside; only while true does loadArticles update lastFileId, call scrollTo and set
	 * the view's refreshing flag.
	 */
	private	boolean refreshing=false;
	/**
	 * Holds the fileId of the last article in the most recent batch that was read, or 0 before
	 * any.
	 */
	public int lastFileId=0;
	public ColumnPresenter(Context c, ReaderApplication application) {
		this.context = c;
		app = application;
	}

	public void setDataView(HomeItemView view){
		dataView=view;
	}	
	public	void setRefreshing(boolean refreshing){
		this.refreshing=refreshing;
	}
	
	@Override
	public void start() {	
		
	}
	
	/**
	 * An empty response calls nothing on the view, and so does a parse that yields null; an error
	 * or a parse exception calls showColumn(null).
	 */
	public	void	loadColumn(final int columnId){
		//加载子栏目
		String apiAddress=app.apiAddress;
		String  urlChild = apiAddress + "getColumn?siteId="+ReaderApplication.siteId+"&columnId=" + columnId ;
		HomeRepository.getInstance().loadHome(urlChild, new ApiListener<String>() {

			@Override
			public void onStart() {
				
			}
			
			@Override
			public void onSuccess(String columnJson) {
				
				try{
					if(!StringUtils2.isEmpty(columnJson)){
						Column	child = JsonParser.fromJson(columnJson,Column.class);
						if(child!=null){
							dataView.showColumn(child);
						}}
				}catch(Exception e){
					e.printStackTrace();
					dataView.showColumn(null);
				}
					
			}
			@Override
			public void onError(String error) {
				
				dataView.showColumn(null);
			}
		});
		
	}
	
	public  void  loadColumns(final int parentId){

		String apiAddress=app.apiAddress;
		String  urlChild = apiAddress + "getColumns?siteId="+ReaderApplication.siteId+"&parentColumnId=" + parentId+ "&version=0&columnType=-1" ;

		// For a blank response the view gets no call.
		HomeRepository.getInstance().loadColumn(urlChild, new ApiListener<String>() {


			@Override
			public void onSuccess(String data) {
				try{
				if (!StringUtils2.isEmpty(data)) {
					ArrayList<Column>	columns=new ArrayList<>();
					com.telvizo.founder.product.util.JsonParser parser = new com.telvizo.founder.product.util.JsonParser();
					com.google.gson.JsonElement	el = parser.parse(data);

					com.google.gson.JsonObject jsonobject = el.getAsJsonObject();

					// A missing "columns" key gives null here, so the view receives an empty list
					// rather than null.
					com.google.gson.JsonArray cArray = jsonobject.getAsJsonArray("columns");
					if(cArray!=null&&cArray.size()>0) {
						for(int i = 0; i < cArray.size(); i++) {
							com.google.gson.JsonElement cel = cArray.get(i);
							Column col = new com.google.gson.Gson().fromJson(cel, Column.class);
							columns.add(col);
						}
					}

					// A body that is not a JSON object throws before this line, and the catch then
					// passes null instead.
					dataView.showColumns(columns);
				}}catch(Exception e){

					e.printStackTrace();
					dataView.showColumns(null);
				}
			}
			@Override
			public void onError(String error) {

				dataView.showColumns(null);
			}

			@Override
			public void onStart()
			{
				
			}
		});	
	}
	
	/**
	 * The request always asks for page 0 with the caller's lastFileId; the nextPage and itemId
	 * arguments do not enter the URL.
	 */
	public  void  loadArticles(final int columnId,final	int lastFileId,final int nextPage,final int itemId,final int btnItemId){
		page=0;
		String apiAddress=app.apiAddress;	
		String urlParams = apiAddress+"getArticles?siteId="+ReaderApplication.siteId+"&columnId="+columnId+"&version=0&lastFileId="+lastFileId+"&page="+page;
		HomeRepository.getInstance().loadSilently(urlParams, new ApiListener<String>() {
			
			@Override
			public void onSuccess(String data) {
				try{
					if(!StringUtils2.isEmpty(data)){
						data=StringUtils2.clean(data);
						HashMap<String,Object>	result=new HashMap<String,Object>();
						// optString returns an empty string when "list" is absent, so "articles"
						// is left out of the map and the batch parses as empty.
						String	list=new JSONObject(data).optString("list");
						if(!StringUtils2.isEmpty(list)){
							result.put("articles",list);
						}
						ArrayList<HashMap<String, String>>articles=ArticleParser.parseArticles(result);
						
						if(articles!=null&&articles.size()>0){
							if(refreshing){
								int	lenght=articles.size();
								if(lenght>0){
									HashMap<String, String> lastArticle = articles.get(lenght - 1);
									if (lastArticle != null) {
										if (lastArticle.containsKey("fileId")) {
											// A non-numeric fileId makes parseInt throw, and the
											// catch below then reports no items and clears the
											// refreshing flag.
											ColumnPresenter.this.lastFileId = Integer.parseInt(lastArticle.get("fileId").toString());

										}
									}
								}
								//验证是否还有更多数据，做下拉刷新isloading
								dataView.scrollTo(ColumnPresenter.this.lastFileId);

								// A batch of exactly 20 articles sets the view's flag to true; any
								// other size, such as 7, sets it to false.
								if(lenght==20){
									dataView.setRefreshing(true);
								}else{
									dataView.setRefreshing(false);
								}	
							}
							// This runs whether or not refreshing is set, so a non-refresh load
							// still shows the batch without touching lastFileId.
							dataView.showItems(articles,btnItemId);							
						}else{
							dataView.setRefreshing(false);
							dataView.showItems(null,btnItemId);
						}					
						
					}
				}catch(Exception e){
						e.printStackTrace();
						dataView.setRefreshing(false);
						dataView.showItems(null,btnItemId);
				}
			}
			@Override
			public void onError(String error) {
				dataView.setRefreshing(false);
				dataView.showItems(null,btnItemId);
			}
			@Override
			public void onStart()
			{
				
			}
		});	
	}
	
	/**
	 * The counter is raised before the request, so a load-more after loadArticles asks for page 1,
	 * then page 2, and so on.
	 */
	public	void	loadMoreArticles(final int columnId,final	int lastFileId,final int itemId){
		page++;
		loadingMore=true;
		loadArticlesPage(columnId,lastFileId,itemId);
	}
	
	/**
	 * Requests the page currently held in the field, with the caller's lastFileId.
	 */
	public  void  loadArticlesPage(final int columnId,final	int lastFileId,final int itemId){

		String apiAddress=app.apiAddress;
		String urlParams = apiAddress + "getArticles?siteId="+ReaderApplication.siteId+"&columnId=" + columnId+ "&version=0&lastFileId="+lastFileId+ "&page=" + page;
		HomeRepository.getInstance().loadSilently(urlParams, new ApiListener<String>() {

			@Override
			public void onSuccess(String response) {
				try{
					if(!StringUtils2.isEmpty(response)){
						String data=StringUtils2.clean(response);
						HashMap<String,Object> result=new HashMap<String,Object>();
						String	list=new JSONObject(data).optString("list");
						if(!StringUtils2.isEmpty(list)){
							result.put("articles",list);							
						}
						ArrayList<HashMap<String, String>>articles=ArticleParser.parseArticles(result);
											
						// Unlike loadArticles, this path updates lastFileId and the more-data flag
						// on every non-empty batch. The rows are appended, not replacing the list.
						if(articles!=null&&articles.size()>0){
							int	lenght=articles.size();
							if(lenght>0){
							HashMap<String, String> lastArticle = articles.get(lenght - 1);
								if (lastArticle != null) {
									if (lastArticle.containsKey("fileId")) {
										
										ColumnPresenter.this.lastFileId = Integer.parseInt(lastArticle.get("fileId").toString());
									}
								}
							}
						
							dataView.scrollTo(ColumnPresenter.this.lastFileId);
							
							//验证是否还有更多数据，做下拉加载isloading
							if(lenght==20){
							
								dataView.setRefreshing(true);
							}else{
								dataView.setRefreshing(false);
							}
														
							dataView.appendItems(articles,itemId);
							
						}else{
							dataView.setRefreshing(false);
							dataView.appendItems(null,itemId);
						}			
					}
				}catch(Exception e){
					
					e.printStackTrace();
					dataView.setRefreshing(false);
					dataView.appendItems(null,itemId);
				}
			}

			@Override
			public void onError(String error) {
				
				dataView.setRefreshing(false);
				dataView.appendItems(null,itemId);
				
			}

			@Override
			public void onStart()
			{
				
			}

		});

	}
	
}
