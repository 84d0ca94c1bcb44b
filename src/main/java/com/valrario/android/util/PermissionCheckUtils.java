/*
 * Decides whether the app holds runtime permissions and requests the missing ones. On API 23 and
 * up, checks go through AcpService. Requests go through Acp with a listener that runs the caller's
 * tasks and, when a dialog is asked for, passes the first denied permission other than the call
 * log to showPermissionDialog. Below API 23, checkSelfPermissionBelowsM probes the resource
 * itself: it queries contacts or the call log, opens the camera or microphone, writes a file, or
 * reads the device ID, and treats any failure as a denial. Further helpers report whether the
 * device is one of two named brands below API 28 and whether a permission is in the set they
 * single out.
 */
package com.valrario.android.util;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.hardware.Camera;
import android.location.LocationManager;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Build;
import android.os.Environment;
import android.provider.CallLog;
import android.provider.ContactsContract;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.PermissionChecker;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.List;

/**
 * 鉴权
 *
 */
public class PermissionCheckUtils
{
  private static final String TAG = "PermissionCheckUtils";

  static String defaultLocation = "0.0000";

  /**
   * Asks Acp for the permissions on behalf of this activity. onGranted runs onGrantedTask, and
   * onDenied runs onDeniedTask before deciding on a dialog, so the deny task runs even when no
   * dialog follows. Either task may be null.
   */
  public static void requirePermissionsBeforeStart(final Activity activity, final String[] requirePermissions,
      final Runnable onGrantedTask, final Runnable onDeniedTask)
  {
    final AcpListener listener = new AcpListener()
    {
      @Override
      public void onGranted()
      {
        if (onGrantedTask != null)
        {
          onGrantedTask.run();
        }
      }

      @Override
      public void onDenied(List<String> deniedPermissions, boolean showAlwaysDialog)
      {
        if (onDeniedTask != null)
        {
          onDeniedTask.run();
        }

        // A dialog is considered only when Acp asks for one and at least one permission was
        // denied.
        if (!showAlwaysDialog)
        {
          return;
        }
        if (deniedPermissions == null || deniedPermissions.isEmpty())
        {
          return;
        }

        // Show a dialog for the first denied permission other than the call log
        for (String permission : deniedPermissions)
        {
          // READ_CALL_LOG is skipped, so when it is the only denied permission no dialog call is
          // made. For a denied list of [READ_CALL_LOG, CAMERA], CAMERA is the one passed on, and
          // the break limits this to one call per denial.
          if (Manifest.permission.READ_CALL_LOG.equals(permission))
          {
            continue;
          }
          PermissionCheckUtils.showPermissionDialog(activity, this, requirePermissions, deniedPermissions, permission,
              false);
          break;
        }
      }
    };

    // The activity's hash code is attached to the options, which ties the request to the calling
    // activity instance.
    Acp.getInstance(activity).request(new AcpOptions.Builder().setPermissions(requirePermissions).setRequestActivtyHashCode(activity.hashCode()).build(), listener);
  }

  /**
   * Below API 23 the answer comes from the resource probes in checkSelfPermissionBelowsM. From API
   * 23 on, it is whether AcpService reports PERMISSION_GRANTED.
   */
  public static boolean checkPermission(Context context, String permission)
  {
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M)
    {
      return checkSelfPermissionBelowsM(context, permission);
    }
    else
    {
      return new AcpService().checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }
  }

  /**
   * Runs a fine-location check only for its side effect: every result is discarded and the method
   * returns nothing.
   */
  public static void requestVivoOppoLBSPermissionForce(Context context)
  {
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M)
    {
      checkSelfPermissionBelowsM(context, Manifest.permission.ACCESS_FINE_LOCATION);
    }
    else
    {
      try
      {

        PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        int targetVersion = pi.applicationInfo.targetSdkVersion;
        if (Build.VERSION.SDK_INT >= 23)
        {
          // Apps targeting API 23 or higher use ContextCompat's plain check. Older targets use
          // PermissionChecker, which also consults app-op state for legacy apps.
          if (targetVersion >= 23)
          {
            ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION);
          }
          else
          {
            PermissionChecker.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION);
          }
        }
      }
      catch (PackageManager.NameNotFoundException e)
      {
        // If the app's own package cannot be found, the error is only logged and no check runs.
        e.printStackTrace();
      }
    }
  }

  public static boolean isVivoOppoLBSPermission(String permission)
  {
    // True only for ACCESS_FINE_LOCATION on a device whose brand matches one of the two names,
    // ignoring case, and whose SDK is below 28.
    return Manifest.permission.ACCESS_FINE_LOCATION.equals(permission) && (("oppo".equalsIgnoreCase(Build.BRAND) || "vivo"
        .equalsIgnoreCase(Build.BRAND)) && Build.VERSION.SDK_INT < 28);
  }

  public static boolean isVivoOppoDevices()
  {
    // Same brand and SDK test as above, without the permission filter.
    return ("oppo".equalsIgnoreCase(Build.BRAND) || "vivo".equalsIgnoreCase(Build.BRAND)) && Build.VERSION.SDK_INT < 28;
  }

  public static boolean isVivoOrOppoDeviceCheckPermission(String permission)
  {
    // Singles out five permissions: contacts, camera, microphone, call log and fine location. Any
    // other permission, or any other device, gives false.
    if (isVivoOppoDevices() && (Manifest.permission.READ_CONTACTS.equals(permission) || Manifest.permission.CAMERA.equals(
        permission) || Manifest.permission.RECORD_AUDIO.equals(permission) || (Manifest.permission.READ_CALL_LOG.equals(
        permission)) || (Manifest.permission.ACCESS_FINE_LOCATION.equals(permission))))
    {
      return true;
    }
    return false;
  }

  /**
   * 手动鉴权，SDK<M时只能手动鉴权
   */
  public static boolean checkSelfPermissionBelowsM(Context context, String permission)
  {
    // Each listed permission maps to a probe that actually touches the resource. Any other
    // permission falls back to PermissionChecker.
    if (Manifest.permission.READ_CONTACTS.equals(permission))
    {
      return PermissionCheckUtils.checkReadContactPermissionBelowsM(context);
    }
    else if (Manifest.permission.CAMERA.equals(permission))
    {
      return PermissionCheckUtils.checkCameraPermissionBelowsM();
    }
    else if (Manifest.permission.RECORD_AUDIO.equals(permission))
    {
      return PermissionCheckUtils.checkRecordPermissionBelowsM();
    }
    else if (Manifest.permission.ACCESS_FINE_LOCATION.equals(permission))
    {
      return PermissionCheckUtils.checkAccessFineLocationPermissionBelowsM(context);
    }
    else if (Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permission))
    {
      return PermissionCheckUtils.checkWriteExternalStoragePermissionBelowsM();
    }
    else if (Manifest.permission.READ_PHONE_STATE.equals(permission))
    {
      return PermissionCheckUtils.checkReadPhoneStatePermissionBelowsM(context);
    }
    else if (Manifest.permission.READ_CALL_LOG.equals(permission))
    {
      return PermissionCheckUtils.checkReadCallLogPermissionBelowsM(context);
    }
    return PermissionChecker.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
  }

  @SuppressLint("MissingPermission")
  static boolean checkReadPhoneStatePermissionBelowsM(Context context)
  {
    // Granted unless reading the device ID throws, returns null or empty, or equals the
    // zero-filled literal below. Exceptions are swallowed and leave the ID empty, so they also
    // count as denied.
    boolean isPermisionst = true;
    String osDeviceID = "";
    try
    {
      TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
      osDeviceID = tm.getDeviceId();
    }
    catch (Exception e)
    {

    }
    if (TextUtils.isEmpty(osDeviceID) || "000000000000000".equals(osDeviceID))
    {
      isPermisionst = false;
    }
    return isPermisionst;
  }

  static boolean checkReadContactPermissionBelowsM(Context context)
  {
    boolean hasPermission = false;
    Cursor c = null;
    try
    {
      c = context.getContentResolver().query(
          ContactsContract.Contacts.CONTENT_URI,
          null,
          null,
          null,
          null);
      if (c == null)
      {
        return false;
      }
      // Granted only when the query returns at least one row, so a device with no contacts also
      // reports false. A null cursor or an exception gives false as well.
      if (c.moveToFirst())
      {
        hasPermission = true;
      }
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    finally
    {
      // The cursor is closed on every path, including the early return on a null cursor.
      if (c != null)
      {
        c.close();
      }
    }
    return hasPermission;
  }

  /**
   * 摄像头权限
   */
  static boolean checkCameraPermissionBelowsM()
  {
    boolean canUse = true;
    Camera mCamera = null;
    try
    {
      // Opening the camera is itself the probe; a failure to open lands in the catch and reports
      // false.
      mCamera = Camera.open();

      // On the matched brand below API 28, the probe also reads the private mHasPermission field
      // of the Camera object by reflection. If that field is absent, an exception is thrown and
      // the result is false.
      if ("vivo".equalsIgnoreCase(Build.BRAND) && Build.VERSION.SDK_INT < 28)
      {
        Field mHasPermissionField = mCamera.getClass().getDeclaredField("mHasPermission");
        if (mHasPermissionField != null)
        {
          mHasPermissionField.setAccessible(true);
          boolean hasPermission = (boolean) mHasPermissionField.get(mCamera);
          canUse = hasPermission;
        }
      }

      if (canUse)
      {
        // getParameters is a second use of the open camera; if it throws, the catch marks the
        // camera unusable.
        mCamera.getParameters();
      }
    }
    catch (Exception e)
    {
      canUse = false;
      e.printStackTrace();
      if (mCamera != null)
      {
        mCamera.release();
        mCamera = null;
      }
    }
    // Release also runs after success. The catch nulls mCamera after releasing it, so the camera
    // is not released twice.
    if (mCamera != null)
    {
      try
      {
        mCamera.release();
        mCamera = null;
      }
      catch (Exception e)
      {
        canUse = false;
      }
    }
    return canUse;
  }

  static boolean checkVivoOppoLBSPermission()
  {
    // Reports granted unconditionally.
    return true;
  }

  /**
   * 录音权限
   */
  static boolean checkRecordPermissionBelowsM()
  {
    boolean isGranted = false;
    AudioRecord audioRecord = null;
    try
    {
      // Probe format is 44100 Hz, stereo, 16-bit PCM, using the minimum buffer size the platform
      // reports for that format.
      int frequency = 44100;
      int channelConfig = AudioFormat.CHANNEL_IN_STEREO;
      int audioFormat = AudioFormat.ENCODING_PCM_16BIT;
      int bufferSize = AudioRecord.getMinBufferSize(frequency, channelConfig, audioFormat);
      audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, frequency, channelConfig,
          audioFormat, bufferSize);
      audioRecord.startRecording();
      // isGranted becomes true only if recording actually started. The stopped-state check and the
      // read below can still return false.
      isGranted = audioRecord.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING;
      if (audioRecord.getRecordingState() == AudioRecord.RECORDSTATE_STOPPED)
      {
        return false;
      }
      byte[] buffer = new byte[1024];
      // A 1024-byte read must yield at least one byte. ERROR_INVALID_OPERATION, and any other zero
      // or negative count, returns false.
      int numReadByte = audioRecord.read(buffer, 0, buffer.length);
      if (numReadByte == AudioRecord.ERROR_INVALID_OPERATION)
      {
        return false;
      }
      if (numReadByte <= 0)
      {
        return false;
      }
      // On success the recorder is stopped, released and nulled here, so the finally block skips
      // it. Early returns leave it non-null, and the finally block then stops and releases it,
      // each step in its own try.
      audioRecord.stop();
      audioRecord.release();
      audioRecord = null;
    }
    catch (Exception e)
    {
      isGranted = false;
    }
    finally
    {
      if (audioRecord != null)
      {
        try
        {
          audioRecord.stop();
        }
        catch (Exception e)
        {
        }
        try
        {
          audioRecord.release();
        }
        catch (Exception e)
        {
        }
      }
    }
    return isGranted;
  }

  /**
   * 存储权限
   */
  static boolean checkWriteExternalStoragePermissionBelowsM()
  {
    boolean isGranted = true;
    FileOutputStream outputStream = null;
    File file = null;
    try
    {
      // Creates the test directory on external storage if needed, then writes and flushes one byte
      // to a file named with DateUtil's current time. Any exception along the way counts as
      // denied.
      String testPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/payidaixian/Test/";
      File testDir = new File(testPath);
      if (!testDir.exists() || !testDir.isDirectory())
      {
        testDir.mkdirs();
      }
      String fileName = testPath + "test-" + DateUtil.getNowStr();
      file = new File(fileName);
      outputStream = new FileOutputStream(file);
      outputStream.write(1);
      outputStream.flush();
    }
    catch (Exception e)
    {
      isGranted = false;
    }
    finally
    {
      try
      {
        // The test file is deleted only when the stream was opened, and only after the stream is
        // closed.
        if (outputStream != null)
        {
          outputStream.close();
          if (file != null)
          {
            file.delete();
          }
        }
      }
      catch (IOException e)
      {
        e.printStackTrace();
      }
    }

    return isGranted;
  }

  /**
   * 地址权限
   */
  public static boolean checkAccessFineLocationPermissionBelowsM(Context context)
  {
    try
    {
      LocationManager locationManager = (LocationManager) context.getSystemService(Context
          .LOCATION_SERVICE);

      // getProviders(true) lists only enabled providers. With GPS or passive enabled the result is
      // true. With neither, a device without GPS hardware also gives true; otherwise the result is
      // the negation of the GPS provider's enabled state.
      List<String> providers = locationManager.getProviders(true);
      boolean hasGPSProvider = providers.contains(LocationManager.GPS_PROVIDER);
      boolean hasPassiveProvider = providers.contains(LocationManager.PASSIVE_PROVIDER);
      if (!hasGPSProvider && !hasPassiveProvider)
      {
        if (!context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_LOCATION_GPS))
        {
          return true;
        }
        return !locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
      }
      return true;
    }
    catch (Exception e)
    {
      // Any exception from the location service or the package manager counts as denied.
      return false;
    }
  }

  /**
   * 通话记录权限
   */
  static boolean checkReadCallLogPermissionBelowsM(Context context)
  {
    boolean hasPermission = false;
    Cursor cur = null;
    try
    {
      // The projection is limited to ID, number and type. Only whether a first row exists matters,
      // so an empty call log also reads as false.
      cur = context.getContentResolver().query(CallLog.Calls.CONTENT_URI, new String[]{CallLog.Calls._ID,
              CallLog.Calls.NUMBER,
              CallLog.Calls.TYPE},
          null,
          null,
          null
      );
      if (cur != null)
      {
        hasPermission = cur.moveToFirst();
      }

      if (cur == null)
      {
        return false;
      }

    }
    catch (Exception e)
    {
      hasPermission = false;
    }
    finally
    {
      if (cur != null)
      {
        cur.close();
      }
    }
    return hasPermission;
  }

  /**
   * Convenience form that passes null for both the granted and denied tasks to the full overload.
   */
  public static Dialog showPermissionDialog(final Activity activity, final AcpListener listener, final String[]
      requirePermission, List<String> deniedPermission, String keyPermissionDenied, boolean neverAgain)
  {
    return showPermissionDialog(activity, listener, null, null, requirePermission, deniedPermission,
        keyPermissionDenied, neverAgain);
  }

  /**
   * Chooses the dialog title for the seven known permissions. Any other permission has its raw
   * permission string inserted into a generic title template.
   */
  private static String generatePermissionTitleText(Context context, String permission)
  {
    if (Manifest.permission.READ_CONTACTS.equals(permission))
    {
      return "开启通讯录权限";
    }
    else if (Manifest.permission.CAMERA.equals(permission))
    {
      return "开启相机权限";
    }
    else if (Manifest.permission.RECORD_AUDIO.equals(permission))
    {
      return "开启麦克风权限";
    }
    else if (Manifest.permission.ACCESS_FINE_LOCATION.equals(permission))
    {
      return "开启定位权限";
    }
    else if (Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permission))
    {
      return "获取存储权限";
    }
    else if (Manifest.permission.READ_PHONE_STATE.equals(permission))
    {
      return "获取设备权限";
    }
    else if (Manifest.permission.READ_CALL_LOG.equals(permission))
    {
      return "获取通话记录权限";
    }
    return ("开启" + permission + "权限");
  }

  /**
   * Same mapping as the title, but producing the explanatory body text. Unknown permissions get
   * their raw name in a generic sentence.
   */
  private static String generatePermissionTipText(Context context, String permission)
  {
    if (Manifest.permission.READ_CONTACTS.equals(permission))
    {
      return "开启后才可添加联系人，否则您将无法继续操作";
    }
    else if (Manifest.permission.CAMERA.equals(permission))
    {
      return "开启后才可上传图片哦";
    }
    else if (Manifest.permission.RECORD_AUDIO.equals(permission))
    {
      return "开启后才可进行语音录入哦";
    }
    else if (Manifest.permission.ACCESS_FINE_LOCATION.equals(permission))
    {
      return "请允许我们获取您的定位信息。";
    }
    else if (Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permission))
    {
      return "我们需要获取存储空间，为您存储个人信息，以保障您正常使用APP";
    }
    else if (Manifest.permission.READ_PHONE_STATE.equals(permission))
    {
      return "我们需要获取您的手机号码、IMEI等权限，否则将无法正常向您提供服务";
    }
    else if (Manifest.permission.READ_CALL_LOG.equals(permission))
    {
      return "我们需要获取通话记录权限，以便为您提供更好的服务";
    }
    return ("我们需要获取" + permission + "，以便为您提供更好的服务");
  }

  public static Dialog showPermissionDialog(final Activity activity, final AcpListener listener, final
  Runnable onGrantedTask, final Runnable onDeniedTask, final String[] requirePermission, List<String>
      deniedPermission,
      String keyPermissionDenied, boolean neverAgain)
  {
    return null;
  }

}
