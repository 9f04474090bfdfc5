package app;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.file.Paths;

import org.ini4j.Ini;

import eltero.commons.Util;
import eltero.protocols.PrinterStatus;
import eltero.protocols.TimeLapse;

import screen.RPiScreen;

import screenUtils.ElteroDialog;
import screenUtils.RPiScreenManager;

import tools.TimeCounter;
import tools.network.PrinterConnection;

@SuppressWarnings({"FieldCanBeLocal", "unused", "ResultOfMethodCallIgnored"})
public class Printer {

    // Path to the config file.
    private final File configFile = new File("config.pt");

    // Handlers
    private final RPiScreenManager screenManager;
    private final TimeCounter timeCounter;

    // State
    private PrinterStatus.State state = PrinterStatus.State.IDLE;
    private String model = "N/A";
    private int progress = 0;
    private int timeElapsed = 0;
    private int timelapseInterval;
    private int timelapseType;
    private int fanSpeed;
    private int printerSpeed;
    private double x = 144.5;
    private double y = -14;
    private double z = 0;
    private double deltaXY;
    private double deltaZ;
    private double tempNozzle;
    private double tempNozzleGoal;
    private double tempBed;
    private double tempBedGoal;
    private boolean isHomed = false;
    private boolean timelapseActive;
    private boolean streaming;

    private Process pTimelapse;
    private Process pStream;

    public Printer() {

        deltaXY = 10;
        // Step sizes used by the jog controls, 10 for both XY and Z.
        deltaZ = 10;
        tempNozzle = 0;
        tempNozzleGoal = 0;
        tempBed = 0;
        tempBedGoal = 0;
        fanSpeed = 0;
        printerSpeed = 100;
        streaming = false;

        loadSettings();

        screenManager = new RPiScreenManager(this);
        // Both handlers receive this printer, so they are built after the settings load.
        timeCounter = new TimeCounter(this);
    }

    /**
     * Try to get the settings
     */
    private void loadSettings() {
        // TODO: Find a way to check for corrupted config.pt file
        try {
            Ini ini = new Ini(configFile);

            // Time-Lapse
            timelapseActive = Boolean.parseBoolean(ini.get("Time-Lapse", "active"));
            // A missing key or non-numeric value throws a NumberFormatException here.
            timelapseInterval = Integer.parseInt(ini.get("Time-Lapse", "interval"));
            timelapseType = Integer.parseInt(ini.get("Time-Lapse", "type"));

        } catch (IOException | NumberFormatException e) {
            // An unreadable file, or one without a valid interval and type, falls back to defaults,
            // and those defaults are then written back to disk.
            loadDefaultSettings();
        }
    }

    /**
     * Load default settings in case config.pt can't be read.
     */
    private void loadDefaultSettings() {

        // Time-Lapse
        timelapseActive = false;
        timelapseInterval = 5;
        timelapseType = 0;

        // Save default settings
        saveSettings();
    }

    /**
     * Save the current settings.
     */
    private void saveSettings() {

        // Check if config.pt exists and delete it
        if (configFile.exists()) configFile.delete();

        // Create a new config.pt file
        try {
            configFile.createNewFile();

            // Get ini Instance
            Ini ini = new Ini(configFile);

            // Time-Lapse
            ini.put("Time-Lapse", "active", timelapseActive);
            ini.put("Time-Lapse", "interval", timelapseInterval);
            ini.put("Time-Lapse", "type", timelapseType);

            // Write to the file
            ini.store();

        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    /**
     * Start or stop the time lapse as needed.
     */
    private void timeLapse() {

        // check if time lapse is active and there is no process for it
        if (timelapseActive && pTimelapse == null) {

            // Set the interval type to minutes or layers.
            String argLayer = (timelapseType == 1) ? "minutes" : "layers";

            // Set the interval.
            String argInterval = String.valueOf(timelapseInterval);

            // Start raspiTimelapser.py
            try {
                // The interval and unit are joined directly onto their flags, for example type 0
                // with interval 5 gives "-clayers -n5".
                pTimelapse = Runtime.getRuntime().exec("/usr/bin/python3 /usr/local/Eltero/scripts/raspiTimelapser.py -c" + argLayer + " -n" + argInterval + " -o video");
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else if (!timelapseActive && pTimelapse != null) {
            // stop the old process
            pTimelapse.destroy();
            pTimelapse = null;
        }
    }

    public void refreshGUI() {
        // Refresh the GUI.
        screenManager.refreshGUI();
    }

    public void showNotification(String title, String text) {
        screenManager.showNotification(title, text);
    }

    /**
     * Sends the command to controller and shows a notification if it fails.
     * Only throws exception on Production.
     */
    public void send(String msg) throws IOException {
        try {
            PrinterConnection.write(msg);
        } catch (NullPointerException e) {
            showNotification("Error", "Printer not connected. Couldn't send:\n" + msg);
            if (!Util.isDevelopment()) throw e;
        } catch (IOException e) {
            showNotification("Error", "Couldn't send:\n" + msg);
            if (!Util.isDevelopment()) throw e;
        }
    }

    public void move(double x, double y, double z) {
        try {
            if (isHomed) {
                // Feed rate is fixed at 8000; the stored position is updated only after the send
                // returns without an exception.
                send("SEND:G1 X" + x + " Y" + y + " Z" + z + " F" + 8000);
                setX(x);
                setY(y);
                setZ(z);
                refreshGUI();
            } else {
                // Moves are dropped until goHome has set the homed flag.
                System.out.println("Wasn't able to process move because the printer was not homed.");
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void goHome() {
        try {
            send("SEND:G28");
            // These values must stay in step with the field defaults, which hold the same home
            // position.
            setX(144.5);
            setY(-14);
            setZ(0);
            setIsHomed(true);
            refreshGUI();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void stopMotor() {
        try {
            send("SEND:M84");
            setIsHomed(false);
            refreshGUI();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void print(String filePath) throws IOException {
        // Break if the printer is not idle
        if (!getState().equals(PrinterStatus.State.IDLE)) return;

        // Pre-Process the file
        preProcess(filePath);

        // Tell the board to print
        send("START:" + filePath);

        // Start the time counter
        timeCounter.start();

        // Set the model
        setModel(Paths.get(filePath).getFileName().toString());

        // Set the state to Printing
        setState(PrinterStatus.State.PRINTING);

        // Hide the splash screen and show the information pane
        screenManager.hideSplash();
        // The state switches to PRINTING only after the start command is sent, so a failed send
        // leaves the printer idle.
        screenManager.loadScreen("info");

    }

    @SuppressWarnings("EmptyMethod")
    private void preProcess(@SuppressWarnings("unused") String fileName) throws IOException {
        // TODO: Gcode pre-processing if needed.
    }

    public void pause() throws IOException {
        // check if we are printing
        if (!getState().equals(PrinterStatus.State.PRINTING)) return;

        // tell the board to pause
        send("CMD:PAUSE");

        // set status to PAUSED
        setState(PrinterStatus.State.PAUSED);

        // pause the timer
        timeCounter.pause();

        // refresh stuff
        refreshGUI();
    }

    public void resume() throws IOException {
        // check if we are paused
        if (!getState().equals(PrinterStatus.State.PAUSED)) return;

        // tell the board to resume
        send("CMD:RESUME");

        // set status to PRINTING
        setState(PrinterStatus.State.PRINTING);

        // resume the timer
        timeCounter.start();

        // refresh stuff
        refreshGUI();
    }

    public void stop() throws IOException {
        // check if we are printing
        if (getState().equals(PrinterStatus.State.IDLE)) return;

        // tell the board to stop
        send("CMD:STOP");

        // set status to IDLE
        setState(PrinterStatus.State.IDLE);

        // stop the timer
        timeCounter.stop();

        // reset everything
        setModel("N/A");
        setProgress(0);
        setTimeElapsed(0);
        // Motors are treated as unhomed after a stop, so the next move needs a new homing.
        setIsHomed(false);

        screenManager.hideSplash();
    }

    public void finished() throws IOException {
        // check if we are printing
        if (getState().equals(PrinterStatus.State.IDLE)) return;

        // set status to IDLE
        setState(PrinterStatus.State.IDLE);

        // reset stuff
        setIsHomed(false);

        // stop the timer
        timeCounter.stop();

        // Progress stays at 100 so the finished job still reads as complete until the next stop or
        // start.
        setProgress(100);
        setTimeElapsed(0);
    }

    public void shutdown() {
        try {
            send("CMD:SHUTDOWN");
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void changeWiFi(String SSID, String password) throws IOException {

        // Path to wpa_supplicant.conf
        String path = "/etc/wpa_supplicant/wpa_supplicant.conf";

        // Create a writer
        try (FileWriter writer = new FileWriter(path)) {

            // write new info
            writer.write("country=tr\n" +
                    "ctrl_interface=/var/run/wpa_supplicant\n" +
                    "\n" +
                    "network={\n" +
                    " ssid=\"" + stripLineBreaks(SSID) + "\"\n" +
                    " psk=\"" + stripLineBreaks(password) + "\"\n" +
                    "}");

            // Reconfigure, once the file holds what was written
            writer.flush();
            Runtime.getRuntime().exec("wpa_cli -i wlan0 reconfigure");

        }
    }

    // Line breaks would let a value add its own lines to the config file
    private static String stripLineBreaks(String value) {
        return value == null ? null : value.replaceAll("[\r\n]", "");
    }

    public boolean checkTemp() {
        // check if temp is over 200
        if (getNozzleTemp() >= 200) return true;

        // check if heating
        if (getNozzleTempGoal() >= 200) {
            showNotification("Heating", "Please wait for nozzle to heat up.");
            return false;
        }

        // ask to heat the nozzle
        ElteroDialog dialog = new ElteroDialog("Warning!", "Nozzle must be at least " + 200 + "\u00b0." + "\nDo you want to heat the nozzle?",  "YES","NO");

        // YES starts heating; the nozzle is still cold, so this returns false either way.
        if (dialog.getResult()) {
            try {
                // set fan speed to max
                changeFanSpeed(100);

                // send the command
                send("SEND:M104 S200");
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    public boolean checkHome() {
        // Check if homes
        if (!getIsHomed()) {
            ElteroDialog dialog = new ElteroDialog("Warning!", "Printer needs to be homed.\nDo you want to continue?",  "YES","NO");
            // Answering YES homes the printer; if the home command failed, it is still not homed.
            if (dialog.getResult()) {
                goHome();
            } else {
                return false;
            }
        }
        return getIsHomed();
    }

    public void setTimeLapse(boolean active, int interval, int type) {
        // Change settings according to parameters.
        timelapseActive = active;
        timelapseInterval = interval;
        timelapseType = type;

        // Save settings
        saveSettings();

        // Update GUI
        refreshGUI();

        // Broadcast the new time lapse settings
        Main.getRemoteServer().broadcast(new TimeLapse(active, interval, type));

        // Check for time lapse
        timeLapse();
    }

    /**
     * Changes printer speed
     * @param speed Integer percentage where 100 means no change.
     */
    public void changePrinterSpeed(int speed) throws IOException {
        // Sent unchanged; 100 means normal speed.
        send("SEND:M220 S" + speed);
        setPrinterSpeed(speed);
    }

    /**
     * Changes the fan speed
     * @param speed Integer 0-100
     */
    public void changeFanSpeed(int speed) throws IOException {
        // 0 to 100 -> 0 to 180
        int val = speed * 180 / 100;
        send("SEND:M106 S" + val);
        setFanSpeed(speed);
    }

    public RPiScreen getGUI() {
        return screenManager.getRPiScreen();
    }

    public String getFullAddress() {
        // grab the Wi-Fi's IP Address
        String ipAddress = Util.getWiFiAddress();

        // check if there is no Wi-Fi
        if (ipAddress == null) return "N/A";

        // return {IP:PORT}
        return ipAddress + ":" + 9099;
    }

    public String getCameraAddress() {
        // grab the Wi-Fi's IP Address
        String ipAddress = Util.getWiFiAddress();

        // check if there is no Wi-Fi
        if (ipAddress == null) return "N/A";

        // return the stream URL
        return "http://" + ipAddress + ":" + 8080 + "/stream.mjpg";
    }

    public PrinterStatus getStatus() {
        // Return the current status of the printer.
        return new PrinterStatus(state, model, progress, timeElapsed, isHomed, x, y, z, tempNozzle, tempNozzleGoal, tempBed, tempBedGoal, printerSpeed, fanSpeed, streaming);
    }

    public String getVersion() {
        return Main.getUpdater().getCurrentVersion();
    }

    public PrinterStatus.State getState() {
        return state;
    }

    public void setState(PrinterStatus.State state) {
        this.state = state;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String filename) {
        this.model = filename;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public int getTimeElapsed() {
        return timeElapsed;
    }

    public void setTimeElapsed(int timeElapsed) {
        this.timeElapsed = timeElapsed;
    }

    public double getX() {
        return this.x;
    }

    public void setX(double pos) {
        this.x = pos;
    }

    public double getY() {
        return y;
    }

    public void setY(double pos) {
        this.y = pos;
    }

    public double getZ() {
        return z;
    }

    public void setZ(double pos) {
        this.z = pos;
    }

    public double getNozzleTemp() {
        return tempNozzle;
    }

    public void setNozzleTemp(double temp) {
        this.tempNozzle = temp;
    }

    public double getNozzleTempGoal() {
        return tempNozzleGoal;
    }

    public void setNozzleTempGoal(double temp) {
        this.tempNozzleGoal = temp;
    }

    public double getBedTemp() {
        return tempBed;
    }

    public void setBedTemp(double temp) {
        this.tempBed = temp;
    }

    public double getBedTempGoal() {
        return tempBedGoal;
    }

    public void setBedTempGoal(double temp) {
        this.tempBedGoal = temp;
    }

    public double getDeltaXY() {
        return this.deltaXY;
    }

    public void setDeltaXY(double delta) {
        this.deltaXY = delta;
    }

    public double getDeltaZ() {
        return this.deltaZ;
    }

    public void setDeltaZ(double delta) {
        this.deltaZ = delta;
    }

    public boolean getIsHomed() {
        return this.isHomed;
    }

    public void setIsHomed(boolean flag) {
        isHomed = flag;
    }

    public int getTimelapseInterval() {
        return timelapseInterval;
    }

    public int getTimelapseType() {
        return timelapseType;
    }

    public boolean isTimelapseActive() {
        return timelapseActive;
    }

    public int getPrinterSpeed() {
        return printerSpeed;
    }

    public void setPrinterSpeed(int printerSpeed) {
        this.printerSpeed = printerSpeed;
    }

    public int getFanSpeed() {
        return fanSpeed;
    }

    public void setFanSpeed(int fanSpeed) {
        this.fanSpeed = fanSpeed;
    }

    public void setStreaming(boolean streaming) {
        this.streaming = streaming;
    }

    public boolean isStreaming() {
        return streaming;
    }

    public void startStreaming() {
        try {
            // run raspiCamera.py
            pStream = Runtime.getRuntime().exec("/usr/bin/python3 /usr/local/Eltero/scripts/raspiCamera.py");

            // set streaming flag
            setStreaming(true);
            refreshGUI();

        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void stopStreaming() {
        // stop process
        pStream.destroy();
        // Escalates to a forced kill if the polite destroy has not ended the process yet; called
        // with no stream running, this throws a NullPointerException.
        if (pStream.isAlive()) pStream.destroyForcibly();
        pStream = null;

        // reset streaming flag
        setStreaming(false);
        refreshGUI();
    }
}
