/*
 * Runs an SWT desktop application in which the user picks up to a fixed number of source paths,
 * watches their processing in a progress window, and then views the results. A singleton owns the
 * shared Display and the main shell. start builds the path-selection window and pumps events until
 * that shell is disposed, then clears the image caches and disposes the display. Inner listener
 * classes drive the flow: a path-list change toggles Start, Start hides the main window and runs a
 * nested event loop for a progress shell, and the details event swaps the progress shell for a
 * results shell with its own nested loop. Localized text comes from a Localizer seeded with
 * resource names at class load, then fed two remote property files.
 */
package com.fenmerel.examiner;

import com.fenmerel.examiner.utils.ExaminerConstants;
import com.fenmerel.tools.AboutDialog;
import com.fenmerel.tools.BrowserShell;
import com.fenmerel.tools.CocoaUIEnhancer;
import com.fenmerel.tools.JavaTools;
import com.fenmerel.tools.Localizer;
import com.fenmerel.tools.banner.BannerData;
import com.fenmerel.tools.banner.StrongBoxBanner;
import com.fenmerel.tools.examiner.ExaminerProgressComposite;
import com.fenmerel.tools.examiner.ExaminerResultsShell;
import com.fenmerel.tools.license.LicenseManager;
import com.fenmerel.tools.multipath.MultiPathSelectionComposite;
import com.fenmerel.tools.multipath.PathListChangeListener;
import com.fenmerel.tools.spi.cache.CacheMapService;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.program.Program;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Monitor;
import org.eclipse.swt.widgets.Shell;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Examiner implements ExaminerConstants {

   private static final Logger logger = LoggerFactory.getLogger(Examiner.class.getName());

   /**
    * Static fields and the static block run in textual order, so this Localizer exists before
    * APP_NAME is read and before the remote property files are loaded.
    */
   private static final Localizer localizer = Localizer.initialize(new String[] {
         "examiner-string",
         "examiner-version",
         "examiner-application"
   });

   /**
    * Resolved during class initialization ahead of the static block below, so entries loaded later
    * from the remote files cannot change this value.
    */
   public static final String APP_NAME = localizer.getText("Product.Name");

   static {
      InputStream in = null;

      String addresses[] = {
            "https://assets.example/satool/links.properties",
            "https://assets.example/satool/options.properties"
      };

      // Both files are fetched inside one try, so an IOException on the first address skips the
      // second; the failure is only logged and class loading continues.
      try {
         for (String address : addresses) {
            URL url = new URL(address);
            URLConnection conn = url.openConnection();
            in = conn.getInputStream();
            logger.info("loaded data from {}", address);
            Localizer.initialize(in);
            // Closed on each pass so one stream is released before the next is opened; the finally
            // block covers a stream left open when an exception interrupts the loop.
            in.close();
         }
      }
      catch (IOException ioe) {
         logger.warn("Failed to load data - {}", ioe.getMessage());
      }
      finally {
         if (in != null) {
            try {
               in.close();
            } catch (Exception e) {}
         }
      }
   }

   /**
    * Only reachable through getInstance because the constructor is private.
    */
   private static Examiner theInstance;

   /**
    * Shared by every shell and nested event loop in this class; disposed at the end of start.
    */
   protected Display display;
   /**
    * Main path-selection window; disposing it ends the loop in start, which is how both Close and
    * the quit listener shut the application down.
    */
   protected Shell shell;

   private MultiPathSelectionComposite multiPathSelectionContent;
   private CacheMapService<Image> imageCache;
   private Button startButton;
   /**
    * Assigned only while a progress shell is open; DetailsListener reads its results and elapsed
    * time, and it is cleared once the progress loop exits.
    */
   private ExaminerProgressComposite progressComposite;
   private Listener quitListener;
   private AboutAction aboutAction;

   /**
    * Created on first use by launchAbout and reused for every later About request.
    */
   private AboutDialog aboutDialog = null;

   /**
    * Synchronized so two threads making the first call together still get one instance.
    */
   public static synchronized Examiner getInstance() {
      if (theInstance == null) {
         theInstance = new Examiner();
      }
      return theInstance;
   }

   /**
    * Logs the runtime environment and memory, then sets the application name before
    * Display.getDefault creates the display on this thread, so the thread that first calls
    * getInstance is the one start must run on.
    */
   private Examiner() {
      Runtime rt = Runtime.getRuntime();
      
      logger.info("******************************************************************************");
      logger.info("* Starting                {}", localizer.getText("Product.Name"));
      logger.info("* Version                 {}", localizer.getText("Examiner.Version"));
      logger.info("* Tools Version           {}", localizer.getText("Tools.Version"));
      logger.info("* os.name is              {}", System.getProperty("os.name"));
      logger.info("* os.arch is              {}", System.getProperty("os.arch"));
      logger.info("* os.version is           {}", System.getProperty("os.version"));
      logger.info("* sun.arch.data.model is  {}", System.getProperty("sun.arch.data.model"));
      logger.info("* java.vm.vendor is       {}", System.getProperty("java.vm.vendor"));
      logger.info("* java.vm.name is         {}", System.getProperty("java.vm.name"));
      logger.info("* java.runtime.name is    {}", System.getProperty("java.runtime.name"));
      logger.info("* java.runtime.version is {}", System.getProperty("java.runtime.version"));

      logger.info("* Max memory is           {}", JavaTools.humanReadableBytes(rt.maxMemory()));
      logger.info("* Allocated memory is     {}", JavaTools.humanReadableBytes(rt.totalMemory()));
      logger.info("******************************************************************************");

      
      Display.setAppName(APP_NAME);
      logger.trace("Thread name is [{}]", Thread.currentThread().getName());

      display = Display.getDefault();
      imageCache = CacheMapService.getCache(Image.class);
   }

   public void start() {
      logger.trace("Examiner.start called, display isDisposed? {}", display.isDisposed());
      
      // On macOS the quit listener and About action are handed to the Cocoa application-menu hook,
      // so the menu shares the behaviour of the Close and About buttons.
      if (JavaTools.isMac()) {
         enhance();
      }

      shell = buildPathSelectionShell(display);
      // Centers using the intended 520x500 size before that size is applied, so the position
      // matches the window as it opens.
      JavaTools.centerShell(shell, new Point(520, 500));
      shell.setSize(520, 500);

      shell.open();
      logger.trace("entering readAndDispatch loop for Examiner.shell");

      // standard refrain...
      while(!shell.isDisposed()){
         // Runs until the main shell is disposed; the Start and details handlers run their own
         // nested loops from inside this one.
         if(!display.readAndDispatch()) display.sleep();
      }

      logger.trace("done with readAndDispatch for Examiner.shell");

      // Reached only after the main shell is gone; the display is disposed last, so calling start
      // again on this instance would use a disposed display.
      CacheMapService.clearAll();
      display.dispose();
   }

   private void enhance() {
      CocoaUIEnhancer enhancer = new CocoaUIEnhancer(localizer.getText("Product.Name"));
      enhancer.hookApplicationMenu(display, getQuitListener(), getAboutAction(), null);
   }

   /**
    * Every window here is built through this method so each gets the localized title and the
    * cached logo.
    */
   private Shell newShell(Display display, String titleKey) {
      Shell shell = new Shell(display);
      shell.setText(localizer.getText(titleKey));
      shell.setImage(getLogoImage());
      return shell;
   }

   private Shell buildPathSelectionShell(Display display) {
      Shell shell = newShell(display, "Product.Name");

      shell.setMinimumSize(535, 550);

      GridLayout layout = new GridLayout(1, true);
      shell.setLayout(layout);

      // Default banner images come from the image cache and are passed with the remote image URLs;
      // this banner is left-aligned.
      BannerData data = new BannerData(
            localizer.getText("Banner.Image.Url"),
            localizer.getText("Banner.Background.Image.Url"),
            imageCache.getFromCache(localizer.getText("Default.Banner.Image")),
            imageCache.getFromCache(localizer.getText("Default.Banner.Background.Image")),
            localizer.getText("Banner.Launch.Url"),
            SWT.LEFT
      );

      // Header banner
      StrongBoxBanner headerBanner = new StrongBoxBanner(shell);
      headerBanner.init(data);
      headerBanner.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));

      // path selection control
      List<Path> list = new ArrayList<Path>();

      // Starts with an empty list and caps selections at MAX_DATA_SOURCES, which also fills the
      // description pattern.
      multiPathSelectionContent = new MultiPathSelectionComposite(
            shell,
            SWT.NONE,
            localizer.getText("MultiPathSelection.Description.Pattern", new Object[] {MAX_DATA_SOURCES}),
            MAX_DATA_SOURCES,
            list);
      multiPathSelectionContent.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
      // Keeps the Start button's enabled state in step with the number of selected paths.
      multiPathSelectionContent.addPathListChangeListener(new MyPathListChangeListener());

      addButtonBar(shell);

      return shell;
   }

   private void addButtonBar(Composite parent) {
      // FormLayout pins Close to the right edge with Start 5 pixels to its left, and About to the
      // left edge with Report Bug 5 pixels to its right, each stretched to the bar's full height.
      Composite buttons = new Composite(parent, SWT.NONE);
      FormLayout layout = new FormLayout();
      layout.marginWidth = 5;
      buttons.setLayout(layout);
      buttons.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));

      // cancel
      Button cancelButton = new Button(buttons, SWT.PUSH);
      cancelButton.setText(localizer.getText("Close"));
      FormData fd = new FormData();
      fd.top = new FormAttachment(0, 0);
      fd.right = new FormAttachment(100, 0);
      fd.bottom = new FormAttachment(100, 0);
      cancelButton.setLayoutData(fd);

      cancelButton.addSelectionListener(new MyCancelSelectionListener());

      // start
      startButton = new Button(buttons, SWT.PUSH);
      startButton.setText(localizer.getText("Start"));
      // Stays disabled until MyPathListChangeListener sees at least one path, so Start cannot run
      // with an empty selection.
      startButton.setEnabled(false);
      fd = new FormData();
      fd.top = new FormAttachment(0, 0);
      fd.right = new FormAttachment(cancelButton, -5);
      fd.bottom = new FormAttachment(100, 0);
      startButton.setLayoutData(fd);
      startButton.addSelectionListener(new MyStartSelectionListener());

      // about button
      Button aboutButton = new Button(buttons, SWT.PUSH);
      aboutButton.setText(localizer.getText("About"));
      fd = new FormData();
      fd.top = new FormAttachment(0, 0);
      fd.left = new FormAttachment(0, 0);
      fd.bottom = new FormAttachment(100, 0);
      aboutButton.setLayoutData(fd);
      aboutButton.addSelectionListener(new MyAboutSelectionListener());

      // Report Bug? button
      Button bugButton = new Button(buttons, SWT.PUSH);
      bugButton.setText(localizer.getText("Report.Bug"));
      fd = new FormData();
      fd.top = new FormAttachment(0, 0);
      fd.left = new FormAttachment(aboutButton, 5);
      fd.bottom = new FormAttachment(100, 0);
      bugButton.setLayoutData(fd);
      bugButton.addSelectionListener(new BugReportSelectionListener());
   }

   private Image getLogoImage() {
      // Fetches the Image cache from CacheMapService on each call instead of using the imageCache
      // field; both come from getCache(Image.class).
      CacheMapService<Image> cache = CacheMapService.getCache(Image.class);
      return cache.getFromCache("logo-256.png");
   }

   /**
    * Handles the progress view's details event by replacing the progress window with a results
    * window and blocking until that window is closed.
    */
   class DetailsListener implements Listener {

      private List<Path> sourceList;
      private Shell progressShell;

      public DetailsListener(Shell shell, List<Path> sourceList) {
         this.sourceList = sourceList;
         progressShell = shell;
      }

      public void handleEvent(Event event) {
         // Here shell is the main window's field; the local shell declared below is the results
         // window.
         Monitor m = shell.getDisplay().getPrimaryMonitor();
         Rectangle r = m.getClientArea();
         // Width is three quarters of the primary monitor's client area, capped at 1100, and
         // height is the full height, capped at 1000; a 1920x1080 area gives 1100x1000, a 1280x800
         // area gives 960x800.
         Point size = new Point(Math.min((int) (r.width * 0.75), 1100), Math.min(r.height, 1000));

         ExaminerResultsShell resultsShell = new ExaminerResultsShell(
               size,
               getLogoImage(),
               LicenseManager.FeatureCode.SaveAndPrintStorageStats,
               localizer.getText("Examiner.Version"));

         // Disposing the progress shell lets the progress loop in MyStartSelectionListener end
         // once this handler returns, after which the main window is shown again.
         progressShell.setVisible(false);
         progressShell.dispose();
         progressShell = null;

         // Results and elapsed time are read from progressComposite, which is still assigned
         // because the Start handler clears it only after its own loop ends.
         Shell shell = resultsShell.buildAndDisplay(
               progressComposite.getResults(),
               sourceList,
               localizer.getText("Product.Name"),
               progressComposite.getElapsedTime());

         // standard refrain...
         while(!shell.isDisposed()){
            // Blocks this handler until the results window is closed, so the main window stays
            // hidden meanwhile.
            if(!display.readAndDispatch()) display.sleep();
         }
      }
   }

   /**
    * Get the Menu listener for the application Quit action on the OS X menu.
    * @return the Listener
    */
   private Listener getQuitListener() {
      if (quitListener == null) {
         quitListener = new MyQuitListener();
      }
      return quitListener;
   }

   /**
    * Get the Application menu About action.
    * @return the aboutAction
    */
   private Action getAboutAction() {
      if (aboutAction == null) {
         aboutAction = new AboutAction();
      }
      return aboutAction;
   }

   /**
    * Launch the About dialog
    *
    */
   private void launchAbout() {
      // Built with no parent shell.
      if (aboutDialog == null) {
         aboutDialog = new AboutDialog(null,
               localizer.getText("About.Product.Title"),
               localizer.getText("Examiner.Full.Version"),
               localizer.getText("Copyright"),
               "About.Image",
               localizer.getText("Open.Source.Link"));
         aboutDialog.setOpenSourceListener(new OpenSourceListener());
      }
      aboutDialog.open();
   }

   /**
    * Reads the text resource named by Open.Source.File.Name through the system class loader and
    * shows it in the shared browser window with its toolbar hidden.
    */
   class OpenSourceListener implements Listener {
      public void handleEvent(Event event) {
         InputStream ins = ClassLoader.getSystemResourceAsStream(localizer.getText("Open.Source.File.Name"));
         try {
            StringBuffer content = new StringBuffer(JavaTools.getStringFromInputStream(ins));
            String title = localizer.getText("Open.Source.Title");

            BrowserShell shell = BrowserShell.getInstance();
            shell.displayToolbar(false);
            shell.display(content, title);
         }
         catch (IOException e) {
            // The error is parented to the About dialog, which exists here because this listener
            // is attached only inside launchAbout.
            MessageDialog.openError(aboutDialog.getShell(),
                  localizer.getText("Tools.Error"), e.getMessage());
         }
      }
   }

   class MyQuitListener implements Listener {
      public void handleEvent(Event event) {
         // Same effect as Close: ends the main event loop in start, which then clears the caches
         // and disposes the display.
         shell.dispose();
      }
   }

   class AboutAction extends Action {
      public AboutAction() {
         setText(localizer.getText("About.Menu.Item.Name"));
         setToolTipText(localizer.getText("About.Menu.Item.Name"));
      }
      public void run() {
         launchAbout();
      }
   }

   class MyPathListChangeListener implements PathListChangeListener {
      public void handleEvent(Event event) {
         // Re-evaluated on every list change, so removing the last path disables Start again.
         startButton.setEnabled(multiPathSelectionContent.getPathCount() > 0);
      }
   }

   class MyCancelSelectionListener implements SelectionListener {
      public void widgetSelected(SelectionEvent e) {
         shell.dispose();
      }
      public void widgetDefaultSelected(SelectionEvent e) {}
   }

   class MyStartSelectionListener implements SelectionListener {
      public void widgetSelected(SelectionEvent e) {

         // With no source list nothing happens and the main window stays visible.
         if (multiPathSelectionContent.getSourceList() == null) return;

         // Hidden, not disposed, so the loop in start keeps running and the window can be shown
         // again after the progress shell closes.
         shell.setVisible(false);

         Shell progressShell = newShell(display, "Product.Name");

         FillLayout layout = new FillLayout();
         progressShell.setLayout(layout);

         BannerData headerData = new BannerData(
               localizer.getText("Header.Image.Url"),
               localizer.getText("Header.Background.Image.Url"),
               imageCache.getFromCache(localizer.getText("Default.Header.Image")),
               imageCache.getFromCache(localizer.getText("Default.Header.Background.Image")),
               localizer.getText("Header.Launch.Url"),
               SWT.LEFT
         );

         // The footer banner is right-aligned while the header is left-aligned.
         BannerData footerData = new BannerData(
               localizer.getText("Footer.Image.Url"),
               localizer.getText("Footer.Background.Image.Url"),
               imageCache.getFromCache(localizer.getText("Default.Footer.Image")),
               imageCache.getFromCache(localizer.getText("Default.Footer.Background.Image")),
               localizer.getText("Footer.Launch.Url"),
               SWT.RIGHT
         );

         progressComposite = new ExaminerProgressComposite(
               progressShell,
               SWT.BORDER,
               headerData,
               footerData
         );
         // The same source list goes to the details listener, so the results window receives the
         // paths that were processed.
         progressComposite.setDetailsListener(new DetailsListener(progressShell, multiPathSelectionContent.getSourceList()));
         progressComposite.setSourcePaths(multiPathSelectionContent.getSourceList());

         JavaTools.centerShell(progressShell, null);

         progressShell.setMinimumSize(830, 360);
         progressShell.open();

         // This nested loop keeps the Start handler on the stack until the progress shell is
         // disposed, either by the user or by DetailsListener before it shows results.
         while(!progressShell.isDisposed()){
            if(!display.readAndDispatch()) display.sleep();
         }

         // Cleared so a finished run's composite is not held once the main window returns.
         progressComposite = null;

         shell.setVisible(true);
      }
      public void widgetDefaultSelected(SelectionEvent e) {}
   }

   class MyAboutSelectionListener implements SelectionListener {
      public void widgetSelected(SelectionEvent e) {
         launchAbout();
      }
      public void widgetDefaultSelected(SelectionEvent e) {}
   }

   class BugReportSelectionListener implements SelectionListener {
      public void widgetSelected(SelectionEvent e) {
         // Opens the localized bug-report address with the platform's default handler.
         Program.launch(localizer.getText("Bug.Report.Url"));
      }
      public void widgetDefaultSelected(SelectionEvent e) {}
   }

   public static void main(String[] args){
      // Monitoring is installed before the UI is built, so collections during start-up are logged
      // too.
      GarbageCollectionMonitor.installGCMonitoring();
      Examiner examiner = Examiner.getInstance();
      examiner.start();
   }
}
