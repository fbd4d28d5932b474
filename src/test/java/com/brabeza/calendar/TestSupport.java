package com.brabeza.calendar;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.EventQueue;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.lang.reflect.InvocationTargetException;
import java.nio.file.Files;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.JMenu;
import javax.swing.SwingUtilities;

import net.sf.mpxj.ProjectFile;
import net.sf.mpxj.Relation;
import net.sf.mpxj.RelationType;
import net.sf.mpxj.Resource;
import net.sf.mpxj.Task;
import net.sf.mpxj.TimeUnit;
import net.sf.mpxj.writer.FileFormat;
import net.sf.mpxj.writer.UniversalProjectWriter;

/**
 * Builds the test project, opens the main window once behind the licence check and drives
 * the modal dialogs.
 * <p>
 * The project "Plan": resources Alice (group Eng) and Bob (group Ops);
 * 1 Design (summary of 2 and 3), 2 Spec (critical, Alice, notes, attachment),
 * 3 Review (after Spec, critical, Bob), 4 Build (after Review, Alice, 50%),
 * 5 Ship (milestone after Build and Review, 100%).
 */
class TestSupport {
    static final File dir;
    static final File attachment;

    static {
        try {
            dir = Files.createTempDirectory("plan").toFile();
            attachment = new File(dir, "brief.txt");
            Files.writeString(attachment.toPath(), "brief");
        } catch (Exception e) {
            throw new ExceptionInInitializerError(e);
        }
    }

    interface Action {
        void run() throws Exception;
    }

    /**
     * @return a new copy of the test project, written as MSPDI XML
     */
    static String project() throws Exception {
        ProjectFile file = new ProjectFile();
        file.addDefaultBaseCalendar();
        file.getProjectProperties().setProjectTitle("Plan");
        Resource alice = file.addResource();
        alice.setName("Alice");
        alice.setGroup("Eng");
        Resource bob = file.addResource();
        bob.setName("Bob");
        bob.setGroup("Ops");

        Task design = task(file.addTask(), "Design", 1, 5, 9, 5);
        Task spec = task(design.addTask(), "Spec", 2, 5, 6, 2);
        spec.setCritical(true);
        spec.addResourceAssignment(alice);
        spec.setNotes("Read the brief");
        spec.setHyperlinkAddress(attachment.getPath());
        Task review = task(design.addTask(), "Review", 2, 7, 9, 3);
        review.setCritical(true);
        review.addResourceAssignment(bob);
        link(review, spec);
        Task build = task(file.addTask(), "Build", 1, 12, 16, 5);
        build.addResourceAssignment(alice);
        build.setPercentageComplete(50);
        link(build, review);
        Task ship = task(file.addTask(), "Ship", 1, 19, 19, 0);
        ship.setMilestone(true);
        ship.setPercentageComplete(100);
        link(ship, build);
        link(ship, review);

        File target = File.createTempFile("plan", ".xml", dir);
        new UniversalProjectWriter(FileFormat.MSPDI).write(file, target);
        return target.getPath();
    }

    static Task task(Task task, String name, int level, int startDay, int finishDay, int days) {
        task.setName(name);
        task.setOutlineLevel(level);
        task.setStart(LocalDateTime.of(2026, 1, startDay, 8, 0));
        task.setFinish(LocalDateTime.of(2026, 1, finishDay, 17, 0));
        task.setDuration(net.sf.mpxj.Duration.getInstance(days, TimeUnit.DAYS));
        return task;
    }

    private static void link(Task successor, Task predecessor) {
        successor.addPredecessor(new Relation.Builder().targetTask(predecessor).type(RelationType.FINISH_START));
    }

    /**
     * Opens the main window once, as SPVFrame.main does after the licence check passes.
     */
    static synchronized SPVFrame frame() throws Exception {
        if (SPVFrame.instance == null || !SPVFrame.instance.isShowing()) {
            onEdt(() -> {
                AppUtils.initLookAndFeel();
                SPVFrame frame = new SPVFrame();
                AppUtils.applyFonts(frame);
                frame.open();
            });
        }
        return SPVFrame.instance;
    }

    /**
     * Opens a new copy of the test project in the main window.
     */
    static String openProject() throws Exception {
        frame();
        String path = project();
        onEdt(() -> SPVFrame.openPath(path));
        return path;
    }

    /**
     * Double clicks a row of the activity table, as a user folds or unfolds a summary.
     */
    static void doubleClick(int row) {
        TableView view = SPVFrame.getWorkspace();
        view.table.dispatchEvent(new MouseEvent(view.table, MouseEvent.MOUSE_CLICKED, 0, 0, 5,
                view.table.getCellRect(row, 1, true).y + 3, 2, false, MouseEvent.BUTTON1));
    }

    static FilterToolBar toolBar() {
        return find(SPVFrame.getWorkspace(), FilterToolBar.class, t -> true);
    }

    static void onEdt(Action action) throws Exception {
        Exception[] thrown = new Exception[1];
        try {
            EventQueue.invokeAndWait(() -> {
                try {
                    action.run();
                } catch (Exception e) {
                    thrown[0] = e;
                }
            });
        } catch (InvocationTargetException e) {
            throw new RuntimeException(e.getCause());
        }
        if (thrown[0] != null) {
            throw thrown[0];
        }
    }

    /**
     * Waits, on another thread, for the next modal dialog and then acts on it on the event thread.
     * A dialog still showing after the action is closed; join() passes on what the action threw.
     */
    static Answer answer(Consumer<Dialog> action) {
        return new Answer(action);
    }

    static class Answer extends Thread {
        private final Consumer<Dialog> action;
        private final List<Window> before = new ArrayList<>();
        private Throwable failure = null;
        private boolean answered = false;

        Answer(Consumer<Dialog> action) {
            this.action = action;
            for (Window window : Window.getWindows()) {
                if (window.isShowing()) {
                    before.add(window);
                }
            }
            start();
        }

        @Override
        public void run() {
            for (int i = 0; i < 200 && !answered; i++) {
                for (Window window : Window.getWindows()) {
                    if (!answered && window instanceof Dialog && window.isShowing() && !before.contains(window)) {
                        answered = true;
                        try {
                            Thread.sleep(200);
                            SwingUtilities.invokeAndWait(() -> {
                                try {
                                    action.accept((Dialog) window);
                                } catch (Throwable t) {
                                    failure = t;
                                }
                                if (window.isShowing()) {
                                    window.setVisible(false);
                                }
                            });
                        } catch (Exception e) {
                            failure = e;
                        }
                    }
                }
                try {
                    Thread.sleep(50);
                } catch (InterruptedException e) {
                    return;
                }
            }
        }

        void finish() throws Exception {
            join();
            if (!answered) {
                throw new AssertionError("no dialog showed");
            }
            if (failure instanceof Error) {
                throw (Error) failure;
            }
            if (failure != null) {
                throw new RuntimeException(failure);
            }
        }
    }

    /**
     * @return the first component below root of the type that meets the test
     */
    static <T extends Component> T find(Container root, Class<T> type, Predicate<T> test) {
        for (Component child : root.getComponents()) {
            if (type.isInstance(child) && test.test(type.cast(child))) {
                return type.cast(child);
            }
            if (child instanceof Container) {
                T found = find((Container) child, type, test);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Clicks the item of a main window menu.
     */
    static void menu(int menu, String text) {
        JMenu items = SPVFrame.instance.getJMenuBar().getMenu(menu);
        for (int i = 0; i < items.getItemCount(); i++) {
            if (items.getItem(i) != null && text.equals(items.getItem(i).getText())) {
                items.getItem(i).doClick();
                return;
            }
        }
        throw new AssertionError(text);
    }

    static void click(Container root, String text) {
        find(root, AbstractButton.class, b -> text.equals(b.getText())).doClick();
    }

    /**
     * @return the value of a static field of the class
     */
    @SuppressWarnings("unchecked")
    static <T> T field(Class<?> type, String name) throws Exception {
        java.lang.reflect.Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return (T) field.get(null);
    }

    /**
     * Calls a method of the class that takes no arguments or one int, on target (null for static).
     */
    static Object call(Class<?> type, Object target, String name, Object... args) throws Exception {
        for (java.lang.reflect.Method method : type.getDeclaredMethods()) {
            if (method.getName().equals(name) && method.getParameterCount() == args.length) {
                method.setAccessible(true);
                return method.invoke(target, args);
            }
        }
        throw new NoSuchMethodException(name);
    }

    /**
     * @return what the action wrote on standard error
     */
    static String stderrOf(Action action) throws Exception {
        PrintStream old = System.err;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        System.setErr(new PrintStream(out, true));
        try {
            action.run();
        } finally {
            System.setErr(old);
        }
        return out.toString();
    }
}
