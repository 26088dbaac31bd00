/*
 * Main screen controller: the canvas paints a centred splash image, and its run method, started on
 * its own thread, loads the session and routes to registration, the local-password form or the
 * icon menu. handleMenuCommand matches the six menu entries by command label and either starts the
 * income or expense loader thread behind a progress indicator or opens the summary, comment, help
 * or system screen. commandAction serves the menu, help form and password form alike. The list
 * screen is built once here, and the loader threads reach it through getListScreen.
 */
package com.lorrivio.account;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.TextField;
import javax.microedition.midlet.MIDletStateChangeException;

import unnamed.AppResources;
import unnamed.AppSession;
import unnamed.ButtonListener;
import unnamed.CenteredLabel;
import unnamed.Category;
import unnamed.CommentForm;
import unnamed.GameCanvas;
import unnamed.HttpPostThread;
import unnamed.IconButton;
import unnamed.ListScreen;
import unnamed.MenuScreen;
import unnamed.RegisterScreen;
import unnamed.SummaryForm;

/**
 * 
 * @description:主界面
 * 
 */
public final class MainCanvas extends Canvas implements ButtonListener,Runnable,CommandListener
{
 
  	private CommentForm commentForm;
  	/**
  	 * Static so getMenu can return it; showMenu builds a new instance on every call, so a
  	 * reference taken earlier points at an old menu.
  	 */
  	private static GameCanvas menu;
  	private MenuScreen systemMenu;
  	private Image lightImage =null;	
  	Display display;
  	/**
  	 * handleMenuCommand chooses an action by comparing a command label with these entries by index
  	 * 0 to 5, so reordering them changes what each icon does; entry i pairs with menuIcons[i].
  	 */
  	private String[] menuLabels = {"收入","支出","汇总", "留言", "帮助", "系统"};
    private String[] menuIcons = {"/icon1.png", "/icon2.png", "/icon3.png", "/icon4.png", "/icon6.png", "/icon7.png"};  
    /**
     * Static forms are shared by every MainCanvas; the help text is replaced by a personalised
     * greeting once a user name is known.
     */
    private static final Form helpForm = new Form("帮助");
    private static final Form passwordForm= new Form("本地密码");
    /**
     * Masked input of at most 15 characters; commandAction compares its content with the stored
     * local password.
     */
    private static final TextField passwordField = new TextField("密      码","",15,TextField.PASSWORD);
    private static final Command	forgetCommand = new Command("忘记密码",Command.ITEM,1);
    private ListScreen listScreen;
  	/**
  	 * Builds the help and password forms and a list screen seeded with an income category; a
  	 * splash image that fails to load is ignored and leaves lightImage null.
  	 */
  	public MainCanvas(Display d )
	{
  		super();
  		this.display=d;
  		this.setFullScreenMode(true);
  		helpForm.append("本软件用于记录,分析账目,以优化个人消费结构.\n操作说明:\n1.记账:"
  		  		+"日常生活的开支账目都可在这里增加,删除和编辑,查看是查看选择项的详细信息."
  		  		+"同步相当于手机记录在服务器上进行备份.\n2.查询:有四种方式,从开始时间为"
  		  		+"到结束时间的账目,本周、本月的账目,分月汇总.\n3.留言:提交您的意见到作者,将会在http://www.moneybook.example页面上显示.\n4.试用:试用版除了上传,下载其它功能都可使用.\n5.新老用户注册:注册用户可免费使用本软件所有功能,"
  		  		+"新用户需填写用户名,密码,电子邮箱.老用户重新安装或更新版本,可只填用户名密码再选择已注册提交即可.\n6.本地密码:可给本软件设置一个密码，只有输入正确才能进入本软件."
  		  		+"\n7.检查新版本:查看是否有新版本,如果有则会出现升级按钮,点击升级."
  		  		+"\n\n说明:本软件使用完全免费,如使用注册,上传或下载功能则需要访问网络,流量费由网络提供商收取.\n作者:示例工作室 email:author@moneybook.example");
  		helpForm.addCommand(AppResources.backCommand);
		helpForm.setCommandListener(this);
		passwordForm.append(passwordField);
		passwordForm.addCommand(AppResources.okCommand);
		passwordForm.addCommand(forgetCommand);
		passwordForm.addCommand(AppResources.exitCommand);
		passwordForm.setCommandListener(this);
		// Empty URLs: this category only seeds the list screen, and the loader threads install a
		// full category before reloading.
		Category category = new Category("i", "收入", "", "");
		listScreen = new ListScreen(category, d);
		// Also stored in AppResources, so the same list instance is reachable there.
		AppResources.listScreen = listScreen;
  	 	try 
	  	{
	  		lightImage = Image.createImage("/light.png");
		} 
	  	catch (Exception e)
	  	{
		}
	}
  	protected final void paint(Graphics g)
	{
  		// Centres the splash image: a 240x320 screen with a 100x60 image gives x=70 and y=130.
  		int x=(getWidth()-lightImage.getWidth())/2;
  		int y=(getHeight()-lightImage.getHeight())/2;
  		g.drawImage(lightImage,x, y, Graphics.TOP | Graphics.LEFT);
  	}
	/**
	 * Start-up routing: with no saved session the registration screen opens; a saved local
	 * password puts passwordForm in front; otherwise the menu appears directly. Any exception is
	 * shown in the error alert along with its message.
	 */
	public final void run()
	{
		try
		{
			AppSession.load();
			if(AppSession.isEmpty())
			{
				new RegisterScreen(this.display,this);
			}
			else 
			{
				if(AppSession.localPassword!=null)
				{
					display.setCurrent(passwordForm);
				}
				else 
					showMenu();
			}
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
			AppResources.mergeAlert.setString("发生错误.错误信息:"+ex.getMessage());
			display.setCurrent(AppResources.mergeAlert);
		}
	}
    public final void showMenu()
    {
    	try
        {
    		// Waits 500 ms before measuring the current displayable, whose shape picks the grid
    		// layout.
    		Thread.sleep(500);
    		// Screens wider than they are tall get GameCanvas(3, 2) and the rest get GameCanvas(2,
    		// 3); both products equal the six entries.
    		if(display.getCurrent().getWidth() > display.getCurrent().getHeight()) 
		      {
		        menu = new GameCanvas(3, 2);
		      }
		      else 
		      {
		        menu = new GameCanvas(2, 3);
		      }
		      for(int i = 0; i < menuIcons.length; i++) 
		      {
		      	CenteredLabel labelButton = menu.createEntry(menuLabels[i], menuIcons[i]);
		        // The command carries the label that handleMenuCommand matches, and the entry
		        // index as its priority.
		        labelButton.setCommand(new Command(menuLabels[i],Command.ITEM,i));
		      }
		      menu.addCommand(AppResources.okCommand);
		      menu.addCommand(AppResources.exitCommand);
		      menu.setCommandListener(this);
		      // Registered both as command listener, the okCommand path in commandAction, and as
		      // button listener.
		      menu.addListener(this);
		      display.setCurrent(menu);
        }catch(Exception ex)
    	{
    		ex.printStackTrace();
    	}
      }	
	  /**
	   * Returns the menu most recently built by showMenu; it is null until showMenu has run.
	   */
	  public static  GameCanvas getMenu()
	  {
			return menu;
	  }  
	    
	  /**
	   * An unmatched label is only logged. Exceptions not caught by the inner try blocks end up in
	   * the alert that suggests checking the network.
	   */
	  public final void handleMenuCommand(IconButton button) 
	  {
		  try
		  {
			    Command command = button.getCommand();
			    if(command.getLabel().equals(this.menuLabels[0]))
			    {
			    	// The loader thread starts only when progress.show returns true, and that
			    	// thread hides the indicator once it finishes.
			    	if(AppSession.progress.show(this.display,"加载收入..."))
			    	{
			    		new IncomeSyncThread(this).start();
			    	}
			    }else if(command.getLabel().equals(this.menuLabels[1]))
			    {
			    	if(AppSession.progress.show(this.display,"加载支出..."))
			    	{
			    		new ExpenseSyncThread(this).start();
			    	}
				}else if(command.getLabel().equals(this.menuLabels[2]))
			    {
					try
					{
						SummaryForm form= new SummaryForm(this.display);
						this.display.setCurrent(form.getSummaryForm());
					}catch(Exception ex)
					{
						ex.printStackTrace();
					}
						
			    }
			    else if(command.getLabel().equals(this.menuLabels[3]))
			    {
			    	// Created on the first selection and reused afterwards.
			    	if(this.commentForm==null)
			    	{
			    		commentForm = new CommentForm(this.display,this);
			    	}
			    	commentForm.show();
			    }
			    else if(command.getLabel().equals(this.menuLabels[4]))
			    {
			    	// The greeting is added only when a user name exists; otherwise the generic
			    	// text set in the constructor stays.
			    	if(AppSession.userName!=null)
			    	{
			    		String str=AppSession.userName+" 您好!\n本软件用于记录,分析账目,以优化个人消费结构.\n操作说明:\n1.记账:"
				  		  		+"日常生活的开支账目都可在这里增加,删除和编辑,查看是查看选择项的详细信息."
				  		  		+"同步相当于手机记录在服务器上进行备份.\n2.查询:有四种方式,从开始时间为"
				  		  		+"到结束时间的账目,本周、本月的账目,分月汇总.\n3.留言:提交您的意见到作者,将会在http://www.moneybook.example页面上显示.\n4.试用:试用版除了上传,下载其它功能都可使用.\n5.新老用户注册:注册用户可免费使用本软件所有功能,"
				  		  		+"新用户需填写用户名,密码,电子邮箱.老用户重新安装或更新版本,可只填用户名密码再选择已注册提交即可.\n6.本地密码:可给本软件设置一个密码，只有输入正确才能进入本软件."
				  		  		+"\n7.检查新版本:查看是否有新版本,如果有则会出现升级按钮,点击升级."
				  		  		+"\n\n说明:本软件使用完全免费,如使用注册,上传或下载功能则需要访问网络,流量费由网络提供商收取.\n作者:示例工作室 email:author@moneybook.example";
			    		helpForm.deleteAll();
			    		helpForm.append(str);
			    	}
			    	this.display.setCurrent(helpForm);
			    }
			    else if(command.getLabel().equals(this.menuLabels[5]))
			    {		    	
			    	try
			    	{
			    		// The first selection builds and starts the system menu; later selections
			    		// only show it again.
			    		if(systemMenu==null)
			    		{
			    			systemMenu = new MenuScreen();
			    			systemMenu.start(this.display);
			    		}
			    		else 
			    			systemMenu.showMenu();
			    	}
			    	catch(Exception ex)
			    	{
			    		ex.printStackTrace();
			    	}
			    }
			    else 
			    {
			      System.out.println("UNKNOWN COMMAND:" + command.getLabel() + " " + command.getCommandType());
			    }
		  }catch(Exception ex)
		  {
			  ex.printStackTrace();
			  AppResources.mergeAlert.setString("发生错误,请检查网络."+"错误信息:"+ex.getMessage());
				display.setCurrent(AppResources.mergeAlert);
		  }
	  }
	  /**
	   * Replaces the help text with a greeting for userName; a null name appears as the word null
	   * through string concatenation. Also clears the comment form's fields when that form exists.
	   */
	  public final void showHelpWith(String userName)
	  {
			String str=""+userName+" 您好!\n本软件用于记录,分析账目,以优化个人消费结构.\n操作说明:\n1.记账:"
  		  		+"日常生活的开支账目都可在这里增加,删除和编辑,查看是查看选择项的详细信息."
  		  		+"同步相当于手机记录在服务器上进行备份.\n2.查询:有四种方式,从开始时间为"
  		  		+"到结束时间的账目,本周、本月的账目,分月汇总.\n3.留言:提交您的意见到作者,将会在http://www.moneybook.example页面上显示.\n4.试用:试用版除了上传,下载其它功能都可使用.\n5.新老用户注册:注册用户可免费使用本软件所有功能,"
  		  		+"新用户需填写用户名,密码,电子邮箱.老用户重新安装或更新版本,可只填用户名密码再选择已注册提交即可.\n6.本地密码:可给本软件设置一个密码，只有输入正确才能进入本软件."
  		  		+"\n7.检查新版本:查看是否有新版本,如果有则会出现升级按钮,点击升级."
  		  		+"\n\n说明:本软件使用完全免费,如使用注册,上传或下载功能则需要访问网络,流量费由网络提供商收取.\n作者:示例工作室 email:author@moneybook.example";
		  helpForm.deleteAll();
		  helpForm.append(str);
		  if(this.commentForm!=null)
			  this.commentForm.clearFields();
	  }

	/**
	 * backCommand and exitCommand act from any screen, while okCommand is split by its source: the
	 * menu runs the selected entry, and passwordForm checks the password.
	 */
	public final void commandAction(Command c, Displayable d)
	{
		if(c ==AppResources.backCommand) 
	    {
			display.setCurrent(menu);
	    }
		else if(c==AppResources.okCommand && d==menu)
	    {
			handleMenuCommand(menu.getSelected());
	    }
		else if(c==AppResources.exitCommand)
	    {
			try
			{
				// destroyApp saves the session; notifyDestroyed still runs if destroyApp throws
				// MIDletStateChangeException.
				TableMidlet.instance.destroyApp(false);
			}catch(MIDletStateChangeException ex)
			{
				ex.printStackTrace();
			}
			TableMidlet.instance.notifyDestroyed();
	    }else if(c==AppResources.okCommand && d==passwordForm)
	    {
	    	// Reachable only from passwordForm, which run shows only when localPassword is
	    	// non-null.
	    	if(AppSession.localPassword.equals(passwordField.getString()))
	    	{
	    		this.showMenu();
	    	}else 
	    	{
	    		AppResources.mergeAlert.setString("密码不正确!");
				display.setCurrent(AppResources.mergeAlert);
	    	}
	    }
	    else if(c==forgetCommand)
	    {
	    	String url = "http://www.moneybook.example/acc/accqueryinfo?type=localpwd";
			// Builds a body of name=value pairs joined by &, such as localpwd=...&name=...;
			// SyncConnection writes it as UTF-8 and shows the server's reply.
			StringBuffer sb = new StringBuffer();
			sb.append("localpwd=" + AppSession.localPassword);
			sb.append("&name=" + AppSession.userName);
			sb.append("&pwd=" + AppSession.password);
			sb.append("&ver=" + "2.07");
			sb.append("&email=" + AppSession.email);		  		
			HttpPostThread thread = new HttpPostThread(display, sb.toString(), url,
					new SyncConnection(MainCanvas.this,display), getClass());
			thread.start();
	    }
	}

	/**
	 * Static package-level accessor that lets the loader threads reach the private listScreen.
	 */
	static ListScreen getListScreen(MainCanvas canvas)
	{
		return canvas.listScreen;
	}
 }
