package stubs.device;

import android.app.Application;
import android.app.Service;
import android.app.job.IJobCallback;
import android.app.job.IJobService;
import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.app.job.JobWorkItem;
import android.content.Intent;
import android.os.Binder;
import android.os.Looper;
import android.os.RemoteException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.robolectric.Robolectric;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowJobScheduler;

import static org.robolectric.Shadows.shadowOf;

/**
 * Plays the device's job scheduler for the start: Robolectric's keeps the jobs but drops their
 * enqueued work; this keeps the work and runs it as the system does, through the job service's
 * binder, whose work queue hands it out.
 */
@Implements(className = "android.app.JobSchedulerImpl", isInAndroidSdk = false)
public class DeviceJobs extends ShadowJobScheduler.ShadowJobSchedulerImpl {
    private static final Map<Integer, List<JobWorkItem>> WORK = new HashMap<>();
    /** How long the start waits for a job's work (real time: the work runs on the job's own thread). */
    private static final long WAIT_MILLIS = 30000;

    @Implementation
    @Override
    public int enqueue(JobInfo job, JobWorkItem work) {
        synchronized (WORK) {
            WORK.computeIfAbsent(job.getId(), id -> new ArrayList<>()).add(work);
        }
        return super.enqueue(job, work);
    }

    /** Starts each job that has enqueued work; false when there was none. */
    public static boolean run(Application app) {
        JobScheduler scheduler = app.getSystemService(JobScheduler.class);
        boolean ran = false;
        for (JobInfo job : scheduler.getAllPendingJobs()) {
            List<JobWorkItem> work;
            synchronized (WORK) {
                work = WORK.remove(job.getId());
            }
            if (work == null) {
                continue;
            }
            ran = true;
            System.out.println("== started job " + job.getService().flattenToShortString() + " with " + work.size() + " work");
            scheduler.cancel(job.getId());
            try {
                @SuppressWarnings("unchecked")
                Class<? extends Service> type = (Class<? extends Service>) Class.forName(job.getService().getClassName());
                start(Robolectric.buildService(type).create().get(), job, work);
            } catch (ClassNotFoundException | RemoteException e) {
                System.out.println("== could not run job " + job.getService() + ": " + e);
            }
        }
        return ran;
    }

    /** Starts the job and waits, as the system does, until the job has taken all its work and asks for more. */
    private static void start(Service service, JobInfo job, List<JobWorkItem> work) throws RemoteException {
        CountDownLatch done = new CountDownLatch(1);
        Binder callback = new Binder();
        callback.attachInterface(new IJobCallback.Default() {
            @Override
            public synchronized JobWorkItem dequeueWork(int jobId) {
                if (work.isEmpty()) {
                    done.countDown();
                    return null;
                }
                return work.remove(0);
            }

            @Override
            public boolean completeWork(int jobId, int workId) {
                return true;
            }
        }, IJobCallback.class.getName());
        IJobService.Stub.asInterface(service.onBind(new Intent().setComponent(job.getService())))
                .startJob(new JobParameters(callback, null, job.getId(), job.getExtras(), job.getTransientExtras(),
                        job.getClipData(), job.getClipGrantFlags(), false, false, false, null, null, null));
        long end = System.currentTimeMillis() + WAIT_MILLIS;
        try {
            while (!done.await(10, TimeUnit.MILLISECONDS) && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
