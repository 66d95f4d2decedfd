/*
 * Connects contact widgets to an external contact editor and to the phone dialer.
 * startContactPicker launches the editor for a result, and handleContactResult later copies the
 * returned contact into a contact view and reselects the remembered one.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.dorlanex.handyNote.widget.contact.ContactModel;
import com.dorlanex.handyNote.widget.contact.ContactView;
import com.dorlanex.resource.pim.ContactInformationModel;

public final class ContactPicker
{
  /**
   * Fallback target for handleContactResult when the first selected object is not a contact view.
   * It is cleared after a result is applied and it is reselected.
   */
  public static ContactView lastContactView;

  public static void startContactPicker(Activity activity)
  {
    try
    {
      Intent intent = new Intent();
      intent.setClassName(PackageUtil.getPackageName("pim"), "com.dorlanex.handyNote.widget.contact.ContactEditTranferActivity");
      // The result of this launch comes back with request code 2011, and a failed launch is only
      // printed.
      activity.startActivityForResult(intent, 2011);
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }

  public static void handleContactResult(Intent intent)
  {
    if (intent != null)
    {
      CheckBoxHolder selected = SelectionManager.getFirstSelected();
      ContactInformationModel contactInfo = (ContactInformationModel)intent.getParcelableExtra("contact_info");
      if (contactInfo != null)
      {
        ContactView contactView = null;
        // A selected contact view comes first; otherwise lastContactView is used, but only while
        // it still has a parent.
        if ((selected != null) && ((selected instanceof ContactView)))
          contactView = (ContactView)selected;
        else if ((lastContactView != null) && (lastContactView.getParent() != null))
          contactView = lastContactView;
        if (contactView != null)
        {
          ContactModel contactModel = contactView.getContactModel();
          // The old photo is kept so that onContactChanged receives it after every field has been
          // overwritten.
          String oldPhoto = contactModel.contact_photo;
          contactModel.contact_photo = contactInfo.photo;
          contactModel.contact_address = contactInfo.address;
          contactModel.contact_company = contactInfo.company;
          contactModel.contact_email = contactInfo.email;
          contactModel.contact_id = contactInfo.id;
          contactModel.contact_mobile = contactInfo.mobile;
          contactModel.contact_name = contactInfo.name;
          contactModel.contact_phone = contactInfo.phone;
          contactModel.contact_website = contactInfo.website;
          contactModel.contact_title = contactInfo.title;
          contactView.onContactChanged(oldPhoto);
          if ((lastContactView != null) && (SelectionManager.getSelection() != null))
          {
            SelectionManager.getSelection().select(lastContactView);
            lastContactView = null;
          }
        }
      }
    }
  }

  public static void dialPhone(Context context, String phoneNumber)
  {
    try
    {
      // ACTION_DIAL opens the dialer with the number filled in but does not place the call, and
      // any failure to start it is dropped silently.
      context.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNumber)));
    }
    catch (Exception e)
    {
    }
  }
}
